// Stand-in for the app's backend server (endpoint families E1-E13 and the media files they point to), run on this machine.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

/**
 * The backend the app talks to, on loopback: every answer is computed from the request, the data
 * files (stubs/backend/data) and the state kept in memory. README.md beside the data folder lists
 * the paths, the parameters and the answers.
 */
public final class BackendServer {

    public static final String SETTING = "MYPIC_BACKEND_URL";
    public static final String DEFAULT_URL = "http://127.0.0.1:8765/";
    /** Read on every E1 request; overrides config.json's "success" (101, 102 or 103). */
    public static final String SUCCESS_PROPERTY = "mypic.backend.success";

    /** Part of the media folder's name: change it when the media are made differently. */
    static final String MEDIA_VERSION = "media-1";
    static final int PAGE_SIZE = 6;
    static final String W = "360", H = "640";

    final HttpServer server;
    final ExecutorService executor = Executors.newFixedThreadPool(4);
    final String base;
    final File dataDir;
    final File mediaDir;
    final File uploadDir;
    final long startTime = System.currentTimeMillis();

    final List<Map<String, Object>> categories;
    final List<Map<String, Object>> videos;
    final List<Map<String, Object>> magical;
    final Map<String, Object> ads;
    final List<Map<String, Object>> store;
    final List<Map<String, Object>> winners;

    // State, guarded by this.
    final Map<String, User> usersByDevice = new HashMap<>();
    final Map<String, User> usersByKey = new HashMap<>();
    final Map<String, long[]> counters = new HashMap<>();
    final Map<String, Integer> storeDownloads = new HashMap<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    final List<Map<String, Object>> uploads = new ArrayList<>();
    final SecureRandom random = new SecureRandom();
    long magicalSeed = 1;
    int nextUser = 1;
    int nextEvent = 1;

    static final class User {
        String id, auth, deviceId, brand, model, version, fcm, referral;
        int referrals;
        boolean pushMain = true;
        Set<String> pushCategories = new LinkedHashSet<>();
        List<Map<String, Object>> events = new ArrayList<>();
        Map<String, Object> shareWin;
        Map<String, Long> seeds = new HashMap<>();
    }

    /** Starts the server on port with the data files of dataDir; media are made on the first start. */
    public static BackendServer start(int port, File dataDir) throws IOException {
        return new BackendServer(port, dataDir);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        for (File file : uploadDir.listFiles())
            file.delete();
        uploadDir.delete();
    }

    public String getBaseUrl() {
        return base;
    }

    /** The uploads kept so far: {user, title, file}. */
    public synchronized List<Map<String, Object>> getUploads() {
        return new ArrayList<>(uploads);
    }

    /** The feedback kept so far: {user, title, description}. */
    public synchronized List<Map<String, Object>> getFeedback() {
        return new ArrayList<>(feedback);
    }

    public static void main(String[] args) throws IOException {
        URI uri = URI.create(setting());
        int port = uri.getPort() > 0 ? uri.getPort() : 80;
        File dataDir = new File(args.length > 0 ? args[0] : "stubs/backend/data");
        BackendServer backend = start(port, dataDir);
        System.out.println("Backend stand-in on " + backend.base + " (data " + dataDir.getAbsolutePath() + ")");
    }

    static String setting() {
        String url = System.getenv(SETTING);
        if (url == null || url.isEmpty())
            url = DEFAULT_URL;
        return url.endsWith("/") ? url : url + "/";
    }

    @SuppressWarnings("unchecked")
    BackendServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.base = System.getenv(SETTING) != null && !System.getenv(SETTING).isEmpty() ? setting() : "http://127.0.0.1:" + port + "/";
        categories = (List<Map<String, Object>>) readData("categories.json");
        videos = (List<Map<String, Object>>) readData("videos.json");
        magical = (List<Map<String, Object>>) readData("magical.json");
        ads = (Map<String, Object>) readData("ads.json");
        store = (List<Map<String, Object>>) readData("store.json");
        winners = (List<Map<String, Object>>) readData("winners.json");
        mediaDir = new File(System.getProperty("java.io.tmpdir"), "mypic-backend-media-" + dataHash());
        uploadDir = Files.createTempDirectory("mypic-backend-uploads").toFile();
        new Media().makeAll();

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    Object readData(String name) throws IOException {
        return Json.parse(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8));
    }

    String dataHash() throws IOException {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(MEDIA_VERSION.getBytes(StandardCharsets.UTF_8));
            for (String name : new String[]{"categories.json", "videos.json", "magical.json", "ads.json", "store.json", "winners.json"})
                digest.update(Files.readAllBytes(new File(dataDir, name).toPath()));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest())
                sb.append(String.format("%02x", b));
            return sb.substring(0, 12);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // HTTP
    // ---------------------------------------------------------------------------------------------

    static final class Request {
        String path;
        Map<String, String> params = new HashMap<>();
        String auth;
        byte[] body;
        String contentType;
    }

    void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
            if (path.startsWith("media/")) {
                serveMedia(exchange, path.substring("media/".length()));
                return;
            }
            Request request = new Request();
            request.path = path;
            request.auth = exchange.getRequestHeaders().getFirst("Authentication");
            request.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            request.body = exchange.getRequestBody().readAllBytes();
            parseForm(exchange.getRequestURI().getRawQuery(), request.params);
            if (request.contentType == null || request.contentType.startsWith("application/x-www-form-urlencoded"))
                parseForm(new String(request.body, StandardCharsets.UTF_8), request.params);
            Object answer;
            synchronized (this) {
                answer = route(request);
            }
            if (answer == null) {
                sendJson(exchange, 404, result(false, "Unknown path: /" + path));
            } else {
                sendJson(exchange, 200, answer);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(exchange, 500, result(false, "Server error: " + e));
        } finally {
            exchange.close();
        }
    }

    Object route(Request r) throws IOException {
        switch (r.path) {
            case "api/categories": return categoriesAnswer(r);
            case "api/ads": return adsAnswer(r);
            case "api/magical": return magicalAnswer(r);
            case "api/count": return countAnswer(r);
            case "api/videos":
            case "api/search":
            case "api/events":
            case "api/push":
            case "api/upload":
            case "api/feedback":
            case "api/sharewin":
            case "api/winners":
            case "api/store":
            case "api/store/downloaded":
                break;
            default:
                return null;
        }
        User user = r.auth == null ? null : usersByKey.get(r.auth);
        if (user == null)
            return result(false, "Authentication failed. Please restart the app.");
        switch (r.path) {
            case "api/videos": return videosAnswer(r, user);
            case "api/search": return searchAnswer(r);
            case "api/events": return eventsAnswer(r, user);
            case "api/push": return pushAnswer(r, user);
            case "api/upload": return uploadAnswer(r, user);
            case "api/feedback": return feedbackAnswer(r, user);
            case "api/sharewin": return shareWinAnswer(r, user);
            case "api/winners": return winnersAnswer();
            case "api/store": return storeAnswer();
            default: return storeDownloadedAnswer(r);
        }
    }

    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty())
            return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(key, value);
        }
    }

    static void sendJson(HttpExchange exchange, int status, Object answer) throws IOException {
        byte[] bytes = Json.write(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    void serveMedia(HttpExchange exchange, String relative) throws IOException {
        File file = new File(mediaDir, relative).getCanonicalFile();
        if (!file.getPath().startsWith(mediaDir.getCanonicalPath() + File.separator) || !file.isFile()) {
            sendJson(exchange, 404, result(false, "No such file: " + relative));
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    static String contentType(String name) {
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg")) return "image/jpeg";
        if (name.endsWith(".gif")) return "image/gif";
        if (name.endsWith(".mp4")) return "video/mp4";
        if (name.endsWith(".m4a")) return "audio/mp4";
        if (name.endsWith(".zip")) return "application/zip";
        return "application/octet-stream";
    }

    // ---------------------------------------------------------------------------------------------
    // Answers
    // ---------------------------------------------------------------------------------------------

    static Map<String, Object> result(boolean success, String message) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("success", success);
        map.put("message", message);
        return map;
    }

    static String param(Request r, String key) {
        String value = r.params.get(key);
        return value == null ? "" : value.trim();
    }

    static int intParam(Request r, String key, int fallback) {
        try {
            int value = Integer.parseInt(param(r, key));
            return value > 0 ? value : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static String str(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    static boolean bool(Map<String, Object> map, String key) {
        return Boolean.TRUE.equals(map.get(key));
    }

    String url(String relative) {
        return base + relative;
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b)
            sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** E1: register the device, hand out utkn and auth, send the configuration and categories. */
    @SuppressWarnings("unchecked")
    Object categoriesAnswer(Request r) throws IOException {
        Map<String, Object> config = (Map<String, Object>) readData("config.json");
        int success = ((Number) config.get("success")).intValue();
        String override = System.getProperty(SUCCESS_PROPERTY);
        if (override != null && !override.isEmpty())
            success = Integer.parseInt(override.trim());
        Map<String, Object> answer = new LinkedHashMap<>();
        if (success == 103) {
            answer.put("success", 103);
            answer.putAll((Map<String, Object>) config.get("stop"));
            return answer;
        }
        String deviceId = param(r, "device_id");
        if (success == 102 || deviceId.isEmpty()) {
            answer.put("success", 102);
            answer.put("message", success == 102 ? str(config, "message") : "The device id is missing.");
            return answer;
        }
        User user = usersByDevice.get(deviceId);
        if (user == null) {
            user = new User();
            user.id = "U" + (nextUser++) + "-" + hex(4);
            user.auth = hex(16);
            user.deviceId = deviceId;
            for (Map<String, Object> category : categories)
                user.pushCategories.add(str(category, "id"));
            usersByDevice.put(deviceId, user);
            usersByKey.put(user.id, user);
            usersByKey.put(user.auth, user);
            String referral = param(r, "referral");
            User referrer = usersByDevice.get(referral);
            if (referrer != null && referrer != user) {
                user.referral = referral;
                referrer.referrals++;
            }
        }
        user.brand = param(r, "brand");
        user.model = param(r, "model");
        user.version = param(r, "version");
        if (!param(r, "fcm_token").isEmpty())
            user.fcm = param(r, "fcm_token");

        answer.put("success", 101);
        answer.put("productId", str(config, "productId"));
        answer.put("shareVideo", url(str(config, "shareVideo")));
        List<Object> cat = new ArrayList<>();
        for (Map<String, Object> category : categories) {
            String id = str(category, "id");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("catid", id);
            row.put("catname", str(category, "name"));
            row.put("catimg", url("media/categories/" + id + ".png"));
            row.put("useen", String.valueOf(newToday(id)));
            cat.add(row);
        }
        answer.put("cat", cat);
        answer.put("utkn", user.id);
        answer.put("auth", user.auth);
        for (String key : new String[]{"ad_type", "ad_interval", "interstitial", "banner", "native", "reward",
                "version_code", "version_title", "version_desc"})
            answer.put(key, str(config, key));
        answer.put("cmnurl1", url(str(config, "cmnurl1")));
        answer.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        answer.put("isUnity", bool(config, "isUnity"));
        return answer;
    }

    /** Templates (or Magical effects) of a category added today: the category's unseen count. */
    int newToday(String categoryId) {
        int count = 0;
        List<Map<String, Object>> items = isMagical(categoryId) ? magical : videos;
        for (Map<String, Object> item : items)
            if ((isMagical(categoryId) || str(item, "cat").equals(categoryId)) && ((Number) item.get("age_days")).intValue() == 0)
                count++;
        return count;
    }

    boolean isMagical(String categoryId) {
        for (Map<String, Object> category : categories)
            if (str(category, "id").equals(categoryId))
                return str(category, "name").equalsIgnoreCase("Magical");
        return false;
    }

    /** E2: house ads, without the asking app itself. */
    @SuppressWarnings("unchecked")
    Object adsAnswer(Request r) {
        String appId = param(r, "app_id");
        List<Object> full = new ArrayList<>(), banner = new ArrayList<>(), newApps = new ArrayList<>(), all = new ArrayList<>();
        for (Map<String, Object> app : (List<Map<String, Object>>) ads.get("apps")) {
            String id = str(app, "id");
            if (id.equals(appId))
                continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("icon", url("media/ads/" + id + "-icon.png"));
            row.put("url", storeLink(id));
            if (bool(app, "banner"))
                banner.add(new LinkedHashMap<>(row));
            row.put("appname", str(app, "appname"));
            row.put("description", str(app, "description"));
            row.put("publishername", str(app, "publishername"));
            row.put("rating", str(app, "rating"));
            if (bool(app, "new"))
                newApps.add(row);
            all.add(row);
            if (bool(app, "full")) {
                Map<String, Object> fullRow = new LinkedHashMap<>(row);
                fullRow.put("banner", url("media/ads/" + id + "-banner.png"));
                full.add(fullRow);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", true);
        answer.put("fullads_flg", bool(ads, "fullads_flg") && !full.isEmpty());
        answer.put("banner_flg", bool(ads, "banner_flg") && !banner.isEmpty());
        answer.put("newapp_flg", bool(ads, "newapp_flg") && !newApps.isEmpty());
        answer.put("allapp_flg", bool(ads, "allapp_flg") && !all.isEmpty());
        answer.put("fullads", full);
        answer.put("banner", banner);
        answer.put("newapp", newApps);
        answer.put("allapp", all);
        return answer;
    }

    static String storeLink(String appId) {
        return "https://play.google.com/store/apps/details?id=" + appId;
    }

    long count(Map<String, Object> item, String type) {
        long[] added = counters.get(str(item, "id"));
        int index = type.equals("view") ? 0 : type.equals("used") ? 1 : 2;
        return ((Number) item.get(type)).longValue() + (added == null ? 0 : added[index]);
    }

    String date(Map<String, Object> item) {
        long days = ((Number) item.get("age_days")).longValue();
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(startTime - days * 86400000L));
    }

    /** Sort l = newest, p = most viewed, r = random (seeded, so the pages of one listing agree). */
    List<Map<String, Object>> sorted(List<Map<String, Object>> items, String sort, long seed) {
        List<Map<String, Object>> list = new ArrayList<>(items);
        Comparator<Map<String, Object>> newest = Comparator.comparingLong((Map<String, Object> m) -> ((Number) m.get("age_days")).longValue())
                .thenComparing(m -> -Long.parseLong(str(m, "id")));
        if (sort.equals("r"))
            Collections.shuffle(list, new Random(seed));
        else if (sort.equals("p"))
            list.sort(Comparator.comparingLong((Map<String, Object> m) -> -count(m, "view")).thenComparing(newest));
        else
            list.sort(newest);
        return list;
    }

    Map<String, Object> videoRow(Map<String, Object> video) {
        String id = str(video, "id");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("adsflag", false);
        row.put("id", id);
        row.put("name", str(video, "name"));
        row.put("preview", url("media/samples/" + id + ".mp4"));
        row.put("thumb", url("media/templates/" + id + "-thumb.png"));
        row.put("mask", url("media/templates/" + id + "-mask.png"));
        row.put("frame", url("media/templates/" + id + "-frame.png"));
        row.put("view", String.valueOf(count(video, "view")));
        row.put("used", String.valueOf(count(video, "used")));
        row.put("share", String.valueOf(count(video, "share")));
        row.put("date", date(video));
        row.put("effectJson", Json.write(video.get("effect")));
        row.put("opacity", str(video, "opacity"));
        row.put("videoruf", url("media/templates/" + id + ".mp4"));
        row.put("lyrical", url("media/templates/" + id + ".mp4"));
        row.put("isMultiple", bool(video, "isMultiple"));
        row.put("is_premium", bool(video, "is_premium"));
        return row;
    }

    /** E3: one page of a category's templates, sorted, with one house-ad row per page. */
    @SuppressWarnings("unchecked")
    Object videosAnswer(Request r, User user) throws IOException {
        String categoryId = param(r, "cat_id");
        boolean known = false;
        for (Map<String, Object> category : categories)
            known |= str(category, "id").equals(categoryId);
        if (!known)
            return result(false, "No such category: " + categoryId);
        int page = intParam(r, "page", 1), limit = intParam(r, "limit", PAGE_SIZE);
        String sort = param(r, "sort");
        if (page == 1 || !user.seeds.containsKey(categoryId))
            user.seeds.put(categoryId, random.nextLong());
        List<Map<String, Object>> inCategory = new ArrayList<>();
        for (Map<String, Object> video : videos)
            if (str(video, "cat").equals(categoryId))
                inCategory.add(video);
        List<Map<String, Object>> list = sorted(inCategory, sort, user.seeds.get(categoryId));
        List<Object> rows = new ArrayList<>();
        for (int i = (page - 1) * limit; i < Math.min(list.size(), page * limit); i++)
            rows.add(videoRow(list.get(i)));
        Map<String, Object> config = (Map<String, Object>) readData("config.json");
        List<Map<String, Object>> bannerApps = new ArrayList<>();
        for (Map<String, Object> app : (List<Map<String, Object>>) ads.get("apps"))
            if (bool(app, "banner"))
                bannerApps.add(app);
        if (!rows.isEmpty() && bool(config, "list_ad_row") && !bannerApps.isEmpty()) {
            Map<String, Object> app = bannerApps.get((page - 1) % bannerApps.size());
            Map<String, Object> adRow = new LinkedHashMap<>();
            adRow.put("adsflag", true);
            adRow.put("img", url("media/ads/" + str(app, "id") + "-banner.png"));
            adRow.put("url", storeLink(str(app, "id")));
            rows.add(adRow);
        }
        Map<String, Object> answer = result(true, rows.isEmpty() ? "No more videos." : "");
        answer.put("page", page);
        answer.put("total_page", (list.size() + limit - 1) / limit);
        answer.put("video", rows);
        return answer;
    }

    /** E4: one page of the Magical effects; "id" carries the sort (the app passes its sort order). */
    Object magicalAnswer(Request r) {
        int page = intParam(r, "page", 1), limit = intParam(r, "limit", PAGE_SIZE);
        if (page == 1)
            magicalSeed = random.nextLong();
        List<Map<String, Object>> list = sorted(magical, param(r, "id"), magicalSeed);
        List<Object> rows = new ArrayList<>();
        for (int i = (page - 1) * limit; i < Math.min(list.size(), page * limit); i++) {
            Map<String, Object> effect = list.get(i);
            String folder = magicalFolder(effect);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("isActive", bool(effect, "isActive"));
            row.put("id", str(effect, "id"));
            row.put("name", str(effect, "name"));
            row.put("view", String.valueOf(count(effect, "view")));
            row.put("share", String.valueOf(count(effect, "share")));
            row.put("used", String.valueOf(count(effect, "used")));
            row.put("date", date(effect));
            row.put("thumb", url("media/magical/" + folder + "-thumb.png"));
            row.put("sample", url("media/magical/" + folder + ".mp4"));
            row.put("zipurl", url("media/magical/" + folder + ".zip"));
            row.put("video_w", W);
            row.put("video_h", H);
            row.put("duration", String.valueOf(magicalDuration(effect)));
            row.put("is_premium", bool(effect, "is_premium"));
            rows.add(row);
        }
        Map<String, Object> answer = result(true, rows.isEmpty() ? "No more effects." : "");
        answer.put("page", page);
        answer.put("total_page", (list.size() + limit - 1) / limit);
        answer.put("effect", rows);
        return answer;
    }

    static String magicalFolder(Map<String, Object> effect) {
        return "magic" + str(effect, "id");
    }

    @SuppressWarnings("unchecked")
    static int magicalDuration(Map<String, Object> effect) {
        return 2 * ((List<Object>) effect.get("colors")).size() + 1;
    }

    /** E5: templates whose name holds the query. */
    Object searchAnswer(Request r) {
        String query = param(r, "query").toLowerCase(Locale.ROOT);
        if (query.isEmpty())
            return result(false, "Type something to search.");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> video : sorted(videos, "l", 0))
            if (str(video, "name").toLowerCase(Locale.ROOT).contains(query))
                rows.add(videoRow(video));
        Map<String, Object> answer = result(true, rows.size() + " found");
        answer.put("video", rows);
        return answer;
    }

    /** E6: list, insert, update or delete (call_from) the user's events; answers the new list. */
    Object eventsAnswer(Request r, User user) {
        String action = param(r, "call_from");
        String itemId = param(r, "item_id");
        Map<String, Object> answer;
        Map<String, Object> event = null;
        for (Map<String, Object> e : user.events)
            if (str(e, "id").equals(itemId))
                event = e;
        if (action.equals("insert") || action.equals("update")) {
            if (action.equals("update") && event == null) {
                answer = result(false, "No such event.");
            } else if (param(r, "event_name").isEmpty() || param(r, "event_date").isEmpty()) {
                answer = result(false, "Please give the name and the date.");
            } else {
                if (event == null) {
                    event = new LinkedHashMap<>();
                    event.put("id", String.valueOf(nextEvent++));
                    user.events.add(event);
                }
                event.put("name", param(r, "event_name"));
                event.put("note", param(r, "event_details"));
                event.put("event", param(r, "event_type"));
                event.put("event_date", param(r, "event_date"));
                answer = result(true, action.equals("insert") ? "Event added." : "Event updated.");
            }
        } else if (action.equals("delete")) {
            answer = event == null ? result(false, "No such event.") : result(true, "Event deleted.");
            user.events.remove(event);
        } else {
            answer = result(true, "");
        }
        List<Map<String, Object>> list = new ArrayList<>(user.events);
        list.sort(Comparator.comparing((Map<String, Object> e) -> str(e, "event_date")));
        answer.put("event", list);
        return answer;
    }

    /** E7: load, or save ("1-3-7": main switch, then category ids), the user's push categories. */
    Object pushAnswer(Request r, User user) {
        Map<String, Object> answer;
        if (r.params.containsKey("categories")) {
            String[] parts = param(r, "categories").split("-");
            user.pushMain = parts[0].equals("1");
            user.pushCategories.clear();
            for (int i = 1; i < parts.length; i++)
                for (Map<String, Object> category : categories)
                    if (str(category, "id").equals(parts[i]))
                        user.pushCategories.add(parts[i]);
            answer = result(true, "Notification settings saved.");
        } else {
            answer = result(true, "");
        }
        answer.put("main", user.pushMain);
        List<Object> cat = new ArrayList<>();
        for (Map<String, Object> category : categories) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("catid", str(category, "id"));
            row.put("catname", str(category, "name"));
            row.put("check", user.pushCategories.contains(str(category, "id")));
            cat.add(row);
        }
        answer.put("cat", cat);
        return answer;
    }

    /** E8: multipart flm_name (title), flm_record (file), usr_tkn; the file is kept in the upload folder. */
    Object uploadAnswer(Request r, User user) throws IOException {
        String title = null, fileName = null;
        byte[] content = null;
        String type = r.contentType == null ? "" : r.contentType;
        int at = type.indexOf("boundary=");
        if (at >= 0) {
            String boundary = type.substring(at + 9).replace("\"", "").split(";")[0].trim();
            for (Part part : Multipart.parse(r.body, boundary)) {
                if (part.name.equals("flm_name"))
                    title = new String(part.content, StandardCharsets.UTF_8).trim();
                else if (part.name.equals("flm_record")) {
                    fileName = part.fileName;
                    content = part.content;
                }
            }
        }
        if (title == null || title.isEmpty())
            return result(false, "Please give the video a title.");
        if (content == null || content.length == 0)
            return result(false, "No video file came with the upload.");
        String safe = (fileName == null ? "video.mp4" : new File(fileName).getName()).replaceAll("[^A-Za-z0-9._-]", "_");
        File file = new File(uploadDir, (uploads.size() + 1) + "-" + safe);
        Files.write(file.toPath(), content);
        Map<String, Object> upload = new LinkedHashMap<>();
        upload.put("user", user.id);
        upload.put("title", title);
        upload.put("file", file.getAbsolutePath());
        uploads.add(upload);
        Map<String, Object> answer = result(true, "Your video \"" + title + "\" is uploaded.");
        answer.put("size", String.valueOf(content.length));
        return answer;
    }

    /** E9: keep the feedback. */
    Object feedbackAnswer(Request r, User user) {
        String title = param(r, "title"), description = param(r, "description");
        if (title.isEmpty() && description.isEmpty())
            return result(false, "Please write your feedback.");
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("user", user.id);
        entry.put("title", title);
        entry.put("description", description);
        feedback.add(entry);
        return result(true, "Thank you for your feedback.");
    }

    /** E10: the user's Share & Win state; with name and paytm_number, the entry is submitted. */
    Object shareWinAnswer(Request r, User user) {
        boolean submit = r.params.containsKey("name") || r.params.containsKey("paytm_number");
        Map<String, Object> answer;
        if (submit && user.shareWin == null) {
            String name = param(r, "name"), number = param(r, "paytm_number");
            if (name.isEmpty() || !number.matches("[0-9]{10}")) {
                answer = result(false, "Please give your name and a 10-digit Paytm number.");
            } else {
                user.shareWin = new LinkedHashMap<>();
                user.shareWin.put("name", name);
                user.shareWin.put("number", number);
                user.shareWin.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
                answer = result(true, "Thank you, " + name + "! Your entry is in.");
            }
        } else {
            answer = result(false, submit ? "You have already taken part." : "");
        }
        answer.put("isVisible", user.shareWin == null);
        if (user.shareWin == null) {
            answer.put("title", "Share & Win");
            answer.put("desc", "Share the app in three groups, then enter your name and Paytm number.");
        } else {
            answer.put("title", "You are in!");
            answer.put("desc", "Entry of " + user.shareWin.get("name") + " on " + user.shareWin.get("date") + ". Winners are listed every week.");
        }
        answer.put("button", "NA");
        return answer;
    }

    /** E11: the winners. */
    Object winnersAnswer() {
        List<Object> win = new ArrayList<>();
        for (int i = 0; i < winners.size(); i++) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("name", str(winners.get(i), "name"));
            row.put("ss", url("media/winners/" + (i + 1) + ".png"));
            win.add(row);
        }
        Map<String, Object> answer = result(!win.isEmpty(), win.isEmpty() ? "No winners yet." : "");
        answer.put("win", win);
        return answer;
    }

    /** E12a: the store's effects with their zips and download counts. */
    Object storeAnswer() {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> effect : store) {
            String name = str(effect, "name");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", str(effect, "id"));
            row.put("name", name);
            row.put("folderName", name);
            row.put("zip", url("media/store/" + name + ".zip"));
            row.put("thumb", url("media/store/" + name + "-thumb.jpg"));
            row.put("downloads", String.valueOf(storeDownloads.getOrDefault(str(effect, "id"), 0)));
            rows.add(row);
        }
        Map<String, Object> answer = result(!rows.isEmpty(), rows.isEmpty() ? "No effects in the store." : "");
        answer.put("effect", rows);
        return answer;
    }

    /** E12c: count a store download. */
    Object storeDownloadedAnswer(Request r) {
        String id = param(r, "effect_id");
        for (Map<String, Object> effect : store) {
            if (str(effect, "id").equals(id)) {
                int downloads = storeDownloads.getOrDefault(id, 0) + 1;
                storeDownloads.put(id, downloads);
                Map<String, Object> answer = result(true, "Download counted.");
                answer.put("downloads", String.valueOf(downloads));
                return answer;
            }
        }
        return result(false, "No such effect: " + id);
    }

    /** E13: add one view, use or share to a template or Magical effect. */
    Object countAnswer(Request r) {
        String id = param(r, "id"), type = param(r, "type");
        int index = type.equals("view") ? 0 : type.equals("used") ? 1 : type.equals("share") ? 2 : -1;
        if (index < 0)
            return result(false, "The type must be view, used or share.");
        List<Map<String, Object>> all = new ArrayList<>(videos);
        all.addAll(magical);
        for (Map<String, Object> item : all) {
            if (str(item, "id").equals(id)) {
                counters.computeIfAbsent(id, k -> new long[3])[index]++;
                Map<String, Object> answer = result(true, "Counted.");
                answer.put("id", id);
                for (String key : new String[]{"view", "used", "share"})
                    answer.put(key, String.valueOf(count(item, key)));
                return answer;
            }
        }
        return result(false, "No such video: " + id);
    }

    // ---------------------------------------------------------------------------------------------
    // Multipart
    // ---------------------------------------------------------------------------------------------

    static final class Part {
        String name = "", fileName;
        byte[] content;
    }

    static final class Multipart {
        static List<Part> parse(byte[] body, String boundary) {
            List<Part> parts = new ArrayList<>();
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int headerStart = start + delimiter.length;
                if (headerStart + 1 < body.length && body[headerStart] == '-' && body[headerStart + 1] == '-')
                    break;
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
                int next = indexOf(body, delimiter, headerEnd < 0 ? headerStart : headerEnd);
                if (headerEnd < 0 || next < 0)
                    break;
                String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
                Part part = new Part();
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition")) {
                        part.name = attribute(line, "name");
                        part.fileName = attribute(line, "filename");
                    }
                }
                int contentEnd = next - 2; // the CRLF before the delimiter
                part.content = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, contentEnd));
                parts.add(part);
                start = next;
            }
            return parts;
        }

        static String attribute(String line, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(line);
            return m.find() ? m.group(1) : null;
        }

        static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++)
                    if (data[i + j] != pattern[j])
                        continue outer;
                return i;
            }
            return -1;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Media: placeholder images (drawn pixel by pixel, written by ImageIO), clips and GIFs (Debian's ffmpeg), zips (java.util.zip)
    // ---------------------------------------------------------------------------------------------

    final class Media {

        interface Job {
            void run() throws IOException;
        }

        final List<Job> clips = new ArrayList<>();

        /** Images at once; the ffmpeg jobs (clips, Magical and store zips) two at a time. */
        @SuppressWarnings("unchecked")
        void makeAll() throws IOException {
            for (String dir : new String[]{"categories", "templates", "samples", "magical", "ads", "store", "winners", "images", "share"})
                new File(mediaDir, dir).mkdirs();
            image("images/watermark.png", 200, 60, null, "rect", "#B3FFFFFF");
            clips.add(() -> clip("share/share.mp4", 4, "#FF9800", "#000000"));
            for (Map<String, Object> category : categories)
                image("categories/" + str(category, "id") + ".png", 96, 96, "#FFFFFF", "circle", str(category, "color"));
            for (Map<String, Object> video : videos) {
                String id = str(video, "id"), color = str(video, "color");
                image("templates/" + id + "-thumb.png", 180, 320, color, "circle", "#FFFFFF");
                image("templates/" + id + "-mask.png", 360, 640, null, "oval", "#FFFFFF");
                image("templates/" + id + "-frame.png", 360, 640, null, "border", color);
                clips.add(() -> clip("templates/" + id + ".mp4", templateSeconds(video), "#000000", color));
                clips.add(() -> clip("samples/" + id + ".mp4", templateSeconds(video), color, "#FFFFFF"));
            }
            for (Map<String, Object> app : (List<Map<String, Object>>) ads.get("apps")) {
                String id = str(app, "id"), color = str(app, "color");
                image("ads/" + id + "-icon.png", 128, 128, "#FFFFFF", "circle", color);
                image("ads/" + id + "-banner.png", 640, 320, color, "circle", "#FFFFFF");
            }
            for (int i = 0; i < winners.size(); i++)
                image("winners/" + (i + 1) + ".png", 180, 320, "#FFFFFF", "rect", str(winners.get(i), "color"));
            for (Map<String, Object> effect : magical)
                clips.add(() -> magicalZip(effect));
            for (Map<String, Object> effect : store)
                clips.add(() -> storeZip(effect));
            ExecutorService pool = Executors.newFixedThreadPool(2);
            List<java.util.concurrent.Future<Object>> results = new ArrayList<>();
            for (Job job : clips)
                results.add(pool.submit(() -> {
                    job.run();
                    return null;
                }));
            pool.shutdown();
            try {
                for (java.util.concurrent.Future<Object> result : results)
                    result.get();
            } catch (InterruptedException | java.util.concurrent.ExecutionException e) {
                pool.shutdownNow();
                throw new IOException("Making the media failed", e.getCause() != null ? e.getCause() : e);
            }
        }

        /** Seconds the app renders for a template: its sections plus one second for each transition. */
        @SuppressWarnings("unchecked")
        int templateSeconds(Map<String, Object> video) {
            List<Map<String, Object>> sections = (List<Map<String, Object>>) ((Map<String, Object>) video.get("effect")).get("seconddetails");
            int total = 0, previous = 0;
            for (Map<String, Object> section : sections) {
                int sec = Integer.parseInt(str(section, "sec"));
                total += sec - (previous + 1);
                previous = sec;
            }
            return Math.max(1, total + sections.size() - 1);
        }

        File target(String relative) {
            return new File(mediaDir, relative);
        }

        /** One solid shape on a plain (or, with background null, transparent) ground. */
        void image(String relative, int w, int h, String background, String shape, String color) throws IOException {
            image(target(relative), w, h, background, shape, color);
        }

        void image(File file, int w, int h, String background, String shape, String color) throws IOException {
            if (file.exists())
                return;
            boolean jpeg = file.getName().endsWith(".jpg");
            BufferedImage img = new BufferedImage(w, h, jpeg ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
            int ground = background == null ? 0 : argb(background), ink = argb(color);
            int s = Math.min(w, h), t = s / 12;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    double dx = x - w / 2.0, dy = y - h / 2.0;
                    boolean inside;
                    switch (shape) {
                        case "circle": inside = dx * dx + dy * dy <= s * s / 16.0; break;
                        case "oval": inside = (dx * dx) / (w * w * 9 / 64.0) + (dy * dy) / (h * h * 9 / 64.0) <= 1; break;
                        case "rect": inside = x >= w / 10 && x < w - w / 10 && y >= h / 10 && y < h - h / 10; break;
                        default: inside = x < t || y < t || x >= w - t || y >= h - t;
                    }
                    img.setRGB(x, y, inside ? ink : ground);
                }
            }
            File part = new File(file.getPath() + ".part");
            ImageIO.write(img, jpeg ? "jpg" : "png", part);
            Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }

        int argb(String hex) {
            int v = (int) Long.parseLong(hex.substring(1), 16);
            return hex.length() == 9 ? v : 0xFF000000 | v;
        }

        /** A plain clip: ground colour with a border of the second colour, and a tone. */
        void clip(String relative, int seconds, String ground, String border) throws IOException {
            File file = target(relative);
            if (file.exists())
                return;
            ffmpeg(file, "-f", "lavfi", "-i", "color=c=0x" + ground.substring(1) + ":s=" + W + "x" + H + ":r=10:d=" + seconds,
                    "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds,
                    "-vf", "drawbox=x=0:y=0:w=iw:h=ih:color=0x" + border.substring(1) + ":t=24",
                    "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-c:a", "aac", "-b:a", "48k", "-shortest");
        }

        /** Runs ffmpeg with args, writing to a part file that becomes out when it succeeds. */
        void ffmpeg(File out, String... args) throws IOException {
            String name = out.getName();
            File part = new File(out.getParentFile(), name.substring(0, name.lastIndexOf('.')) + ".part" + name.substring(name.lastIndexOf('.')));
            List<String> command = new ArrayList<>(List.of("ffmpeg", "-v", "error", "-y"));
            command.addAll(List.of(args));
            command.add(part.getPath());
            run(command, out.getParentFile());
            Files.move(part.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }

        void run(List<String> command, File dir) throws IOException {
            Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
            String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            try {
                if (!process.waitFor(120, TimeUnit.SECONDS) || process.exitValue() != 0)
                    throw new IOException("ffmpeg failed: " + command + "\n" + output);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }

        /**
         * A Magical template: folder magic<id> holding project.json, one image per colour
         * (img1.png ...), audio.m4a, and video.mp4 (the project's command run on its own images).
         */
        @SuppressWarnings("unchecked")
        void magicalZip(Map<String, Object> effect) throws IOException {
            String folder = magicalFolder(effect);
            File zip = target("magical/" + folder + ".zip");
            if (zip.exists())
                return;
            List<Object> colors = (List<Object>) effect.get("colors");
            int duration = magicalDuration(effect);
            File work = Files.createTempDirectory(mediaDir.toPath(), folder).toFile();
            List<Object> images = new ArrayList<>();
            StringBuilder inputs = new StringBuilder(), graph = new StringBuilder();
            for (int i = 0; i < colors.size(); i++) {
                String file = "img" + (i + 1) + ".png";
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("name", file);
                item.put("width", Integer.parseInt(W));
                item.put("height", Integer.parseInt(H));
                images.add(item);
                image(new File(work, file), Integer.parseInt(W), Integer.parseInt(H), (String) colors.get(i), "circle", "#FFFFFF");
                inputs.append("-loop 1 -framerate 10 -t 3 -i ").append(file).append(' ');
                graph.append("[").append(i).append(":v]scale=" + W + ":" + H + ",setsar=1,format=yuv420p[v").append(i).append("];");
            }
            String last = "[v0]";
            for (int i = 1; i < colors.size(); i++) {
                String out = i == colors.size() - 1 ? "[x]" : "[x" + i + "]";
                graph.append(last).append("[v").append(i).append("]xfade=transition=fade:duration=1:offset=").append(2 * i).append(out).append(';');
                last = out;
            }
            graph.append(last).append("fps=10[final]");
            String command = inputs + "-i audio.m4a -filter_complex " + graph + " -map [final] -map " + colors.size() + ":a -c:v libx264 -preset ultrafast";

            ffmpeg(new File(work, "audio.m4a"), "-f", "lavfi", "-i", "sine=frequency=330:duration=" + duration, "-c:a", "aac", "-b:a", "48k");
            List<String> render = new ArrayList<>(List.of("ffmpeg", "-v", "error"));
            render.addAll(List.of(command.split(" ")));
            render.addAll(List.of("-y", "-threads", "2", "-c:a", "copy", "video.mp4"));
            run(render, work);

            Map<String, Object> project = new LinkedHashMap<>();
            project.put("video", "video.mp4");
            project.put("duration", duration);
            project.put("scale", "100");
            project.put("images", images);
            List<Object> audios = new ArrayList<>();
            audios.add(Map.of("name", "audio.m4a"));
            project.put("audios", audios);
            project.put("command", command);
            Files.write(new File(work, "project.json").toPath(), Json.write(project).getBytes(StandardCharsets.UTF_8));

            image("magical/" + folder + "-thumb.png", 180, 320, (String) colors.get(0), "circle", "#FFFFFF");
            Files.copy(new File(work, "video.mp4").toPath(), target("magical/" + folder + ".mp4").toPath(), StandardCopyOption.REPLACE_EXISTING);
            File[] files = work.listFiles();
            java.util.Arrays.sort(files);
            writeZip(zip, folder, files);
            for (File f : files)
                f.delete();
            work.delete();
        }

        /** A store effect: folder <name> holding <name>.gif (a short animated GIF) and thumb.jpg. */
        void storeZip(Map<String, Object> effect) throws IOException {
            String name = str(effect, "name"), color = str(effect, "color");
            File zip = target("store/" + name + ".zip");
            if (zip.exists())
                return;
            image("store/" + name + "-thumb.jpg", 128, 128, "#37474F", "circle", color);
            File work = Files.createTempDirectory(mediaDir.toPath(), name).toFile();
            ffmpeg(new File(work, name + ".gif"), "-f", "lavfi", "-i", "color=c=black@0.0:s=180x320:r=5:d=2,format=rgba",
                    "-f", "lavfi", "-i", "color=c=0x" + color.substring(1) + ":s=40x40:r=5:d=2",
                    "-filter_complex", "[0][1]overlay=x='t*60':y='t*120',split[a][b];[a]palettegen=reserve_transparent=1[p];"
                            + "[b][p]paletteuse=alpha_threshold=128", "-loop", "0");
            Files.copy(target("store/" + name + "-thumb.jpg").toPath(), new File(work, "thumb.jpg").toPath());
            File[] files = work.listFiles();
            java.util.Arrays.sort(files);
            writeZip(zip, name, files);
            for (File f : files)
                f.delete();
            work.delete();
        }

        void writeZip(File zip, String folder, File[] files) throws IOException {
            File part = new File(zip.getPath() + ".part");
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(part))) {
                out.putNextEntry(new ZipEntry(folder + "/"));
                out.closeEntry();
                for (File file : files) {
                    out.putNextEntry(new ZipEntry(folder + "/" + file.getName()));
                    Files.copy(file.toPath(), out);
                    out.closeEntry();
                }
            }
            Files.move(part.toPath(), zip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // JSON: a small reader (objects as LinkedHashMap, arrays as ArrayList, numbers as Long or
    // Double) and writer.
    // ---------------------------------------------------------------------------------------------

    static final class Json {
        final String text;
        int pos;

        Json(String text) {
            this.text = text;
        }

        static Object parse(String text) {
            Json json = new Json(text);
            Object value = json.value();
            json.space();
            if (json.pos != text.length())
                throw json.error("trailing text");
            return value;
        }

        IllegalArgumentException error(String what) {
            return new IllegalArgumentException("JSON: " + what + " at " + pos);
        }

        void space() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
                pos++;
        }

        Object value() {
            space();
            if (pos >= text.length())
                throw error("end of text");
            char c = text.charAt(pos);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                pos++;
                space();
                if (text.charAt(pos) == '}') {
                    pos++;
                    return map;
                }
                while (true) {
                    space();
                    String key = string();
                    space();
                    expect(':');
                    map.put(key, value());
                    space();
                    if (text.charAt(pos) == ',') {
                        pos++;
                        continue;
                    }
                    expect('}');
                    return map;
                }
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                pos++;
                space();
                if (text.charAt(pos) == ']') {
                    pos++;
                    return list;
                }
                while (true) {
                    list.add(value());
                    space();
                    if (text.charAt(pos) == ',') {
                        pos++;
                        continue;
                    }
                    expect(']');
                    return list;
                }
            }
            if (c == '"')
                return string();
            for (String word : new String[]{"true", "false", "null"}) {
                if (text.startsWith(word, pos)) {
                    pos += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = pos;
            while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0)
                pos++;
            String number = text.substring(start, pos);
            if (number.isEmpty())
                throw error("unexpected '" + c + "'");
            return number.matches("-?[0-9]+") ? (Object) Long.valueOf(number) : (Object) Double.valueOf(number);
        }

        void expect(char c) {
            if (pos >= text.length() || text.charAt(pos) != c)
                throw error("expected '" + c + "'");
            pos++;
        }

        String string() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            while (true) {
                char c = text.charAt(pos++);
                if (c == '"')
                    return sb.toString();
                if (c != '\\') {
                    sb.append(c);
                    continue;
                }
                char e = text.charAt(pos++);
                switch (e) {
                    case 'n': sb.append('\n'); break;
                    case 't': sb.append('\t'); break;
                    case 'r': sb.append('\r'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'u': sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16)); pos += 4; break;
                    default: sb.append(e);
                }
            }
        }

        static String write(Object value) {
            StringBuilder sb = new StringBuilder();
            write(value, sb);
            return sb.toString();
        }

        @SuppressWarnings("unchecked")
        static void write(Object value, StringBuilder sb) {
            if (value == null) {
                sb.append("null");
            } else if (value instanceof Map) {
                sb.append('{');
                boolean first = true;
                for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                    if (!first)
                        sb.append(',');
                    first = false;
                    quote(entry.getKey(), sb);
                    sb.append(':');
                    write(entry.getValue(), sb);
                }
                sb.append('}');
            } else if (value instanceof List) {
                sb.append('[');
                boolean first = true;
                for (Object item : (List<Object>) value) {
                    if (!first)
                        sb.append(',');
                    first = false;
                    write(item, sb);
                }
                sb.append(']');
            } else if (value instanceof Number || value instanceof Boolean) {
                sb.append(value);
            } else {
                quote(value.toString(), sb);
            }
        }

        static void quote(String s, StringBuilder sb) {
            sb.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (c < 0x20)
                            sb.append(String.format("\\u%04x", (int) c));
                        else
                            sb.append(c);
                }
            }
            sb.append('"');
        }
    }
}
