package mypic.indianshort.video.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.ads.AppConstants;
import app.ads.FontStyle;
import app.effect.ClipModel;
import app.effect.EffectConfig;
import app.effect.EffectItem;
import app.effect.EventItem;
import app.effect.FrameSize;
import app.effect.ImageItem;
import app.effect.StaticItem;
import mypic.indianshort.video.MyPicApplication;
import mypic.indianshort.video.R;

/**
 * Shared helpers: storage paths, dialogs, sharing, formatting, saved item state, server counters,
 * bitmaps and logging.
 * <p>
 * Downloads live in one folder per URL under the source root, named by the URL's file name without
 * its extension: a template's video.mp4, sample.mp4, mask.png, frame.png and its extracted zip all
 * share that folder when their URLs end in the same base name. Passing a bare folder name gives the
 * same folder.
 */
public class CustomMethods {

    private static final String APP_FOLDER_NAME = ".MyPic";
    private static final String DCIM_FOLDER_NAME = "MyPic";
    private static final String PROJECT_FILE_NAME = "project.json";

    // =============================================================================================
    // Logging: every name writes through log.
    // =============================================================================================

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logDebug(String tag, String message) {
        log(tag, message);
    }

    public static void logInfo(String tag, String message) {
        log(tag, message);
    }

    public static void logError(String tag, String message) {
        log(tag, message);
    }

    public static void logWarn(String tag, String message) {
        log(tag, message);
    }

    public static void logWarning(String tag, String message) {
        log(tag, message);
    }

    public static void logMessage(String tag, String message) {
        log(tag, message);
    }

    public static void logRequest(String tag, String message) {
        log(tag, message);
    }

    public static void logResponse(String tag, String message) {
        log(tag, message);
    }

    public static void printLog(String tag, String message) {
        log(tag, message);
    }

    public static void writeLog(String tag, String message) {
        log(tag, message);
    }

    public static void debugLog(String tag, String message) {
        log(tag, message);
    }

    // =============================================================================================
    // Server values and request parameters
    // =============================================================================================

    /**
     * Server values pass through unchanged: no decoder is written.
     */
    public static String decodeStoredValue(String value) {
        return value;
    }

    public static String decodeResponse(String response) {
        return response;
    }

    /**
     * Splits "key1=value1&key2=value2" into a map, URL-decoding (UTF-8) each key and value. A pair
     * without "=" gets an empty value, so the map never holds null.
     */
    public static Map<String, String> parseParams(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int separator = pair.indexOf('=');
            String key = separator < 0 ? pair : pair.substring(0, separator);
            String value = separator < 0 ? "" : pair.substring(separator + 1);
            try {
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    public static Map<String, String> toParamsMap(String query) {
        return parseParams(query);
    }

    public static Map<String, String> queryToMap(String query) {
        return parseParams(query);
    }

    // =============================================================================================
    // View / use / share counters (POST to the counters endpoint)
    // =============================================================================================

    /** URL of the counters endpoint. */
    public static native String getCounterUrl();

    /** Request body for one count, in the "key=value&..." form that parseParams splits. */
    public static native String getCounterParam(String itemId, String action, String itemType);

    /**
     * Posts one count (action is AppConstants.KEY_VIEW, KEY_USED or KEY_SHARE) for a template
     * video ("video") or a Magical effect ("magical"). The response is only logged.
     */
    private static void sendCount(final Context context, final String itemId, final String action, final String itemType) {
        final String url = getCounterUrl();
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        logResponse(url, "_Response" + response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logError(url, "Error: " + error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put(AppConstants.KEY_AUTHENTICATION, Preferences.getString(context, Preferences.PREF_NAME, Preferences.KEY_AUTH));
                return headers;
            }

            @Override
            public Map<String, String> getParams() {
                return parseParams(getCounterParam(itemId, action, itemType));
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));
        MyPicApplication.getInstance().addToRequestQueue(request, "string_req");
    }

    public static void sendStat(Context context, String itemId, String action) {
        sendCount(context, itemId, action, "video");
    }

    public static void countVideoAction(Context context, String itemId, String action) {
        sendStat(context, itemId, action);
    }

    public static void sendUsedViewEvent(Context context, String itemId, String action) {
        sendStat(context, itemId, action);
    }

    public static void sendSecondaryStat(Context context, String itemId, String action) {
        sendCount(context, itemId, action, "magical");
    }

    public static void countMagicalAction(Context context, String itemId, String action) {
        sendSecondaryStat(context, itemId, action);
    }

    public static void sendUsedViewRequest(Context context, String itemId, String action) {
        sendSecondaryStat(context, itemId, action);
    }

    public static void updateCount(Context context, String itemId, String action) {
        sendSecondaryStat(context, itemId, action);
    }

    // =============================================================================================
    // Storage paths
    // =============================================================================================

    public static String getAppFolder() {
        return Environment.getExternalStorageDirectory() + File.separator + APP_FOLDER_NAME;
    }

    public static String getAppFolderPath(Context context) {
        return getAppFolder();
    }

    /** Finished videos: DCIM/MyPic. */
    public static String getDcimFolder(Context context) {
        return Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM
                + File.separator + DCIM_FOLDER_NAME;
    }

    /** New output file in the DCIM folder, named by the current time; the folder is created. */
    public static String createOutputVideoPath(Context context) {
        File folder = new File(getDcimFolder(context));
        folder.mkdirs();
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return folder.getAbsolutePath() + File.separator + DCIM_FOLDER_NAME + "_" + time + ".mp4";
    }

    public static String getOutputPath(Context context) {
        return createOutputVideoPath(context);
    }

    /** The final file name of an output path. */
    public static String stripTempSuffix(String path) {
        return getFileName(path, true);
    }

    /** Parent of every per-URL download folder, and the target of template zip extraction. */
    public static String getSourceRootFolder(Context context) {
        return getAppFolder() + File.separator + ".temp" + File.separator + "source";
    }

    public static String getExtractFolder(Context context) {
        return getSourceRootFolder(context);
    }

    /** The download folder of a URL (or of a bare folder name). */
    public static String getSourceFolder(Context context, String url) {
        return getSourceRootFolder(context) + File.separator + getFolderName(url);
    }

    public static String getSourceDirectory(Context context, String url) {
        return getSourceFolder(context, url);
    }

    public static String getDownloadDir(Context context, String url) {
        return getSourceFolder(context, url);
    }

    public static String getDownloadFolder(Context context, String url) {
        return getSourceFolder(context, url);
    }

    public static String getVideoDirPath(Context context, String url) {
        return getSourceFolder(context, url);
    }

    public static String getMagicalSampleVideoDirPath(Context context, String url) {
        return getSourceFolder(context, url);
    }

    /** The downloaded template video (video.mp4) of a URL's folder. */
    public static String getVideoPath(Context context, String url) {
        return getSourceFolder(context, url) + File.separator + "video.mp4";
    }

    public static String getVideoFilePath(Context context, String url) {
        return getVideoPath(context, url);
    }

    public static String getMagicalVideoPath(Context context, String url) {
        return getVideoPath(context, url);
    }

    /** The downloaded sample video (sample.mp4) of a URL's folder; videoUrl is not needed for it. */
    public static String getOutputPath(Context context, String fileUrl, String videoUrl) {
        return getSourceFolder(context, fileUrl) + File.separator + "sample.mp4";
    }

    public static String getMaskPath(Context context, String url) {
        return getSourceFolder(context, url) + File.separator + "mask.png";
    }

    public static String getFramePath(Context context, String url) {
        return getSourceFolder(context, url) + File.separator + "frame.png";
    }

    public static boolean isVideoDownloaded(Context context, String url) {
        return fileExists(getVideoPath(context, url));
    }

    public static boolean hasVideoFile(Context context, String url) {
        return isVideoDownloaded(context, url);
    }

    public static boolean isSampleDownloaded(Context context, String url) {
        return fileExists(getOutputPath(context, url, null));
    }

    public static boolean isDownloaded(Context context, String url) {
        return isSampleDownloaded(context, url);
    }

    public static boolean hasSampleVideo(Context context, String url) {
        return isSampleDownloaded(context, url);
    }

    public static boolean hasOutputVideo(Context context, String url) {
        return isSampleDownloaded(context, url);
    }

    public static boolean hasMaskFile(Context context, String url) {
        return fileExists(getMaskPath(context, url));
    }

    public static boolean hasFrameFile(Context context, String url) {
        return fileExists(getFramePath(context, url));
    }

    public static String getSourceFileAbsolutePath(Context context, String folder, String fileName) {
        return getSourceFolder(context, folder) + File.separator + fileName;
    }

    public static boolean hasSourceFile(Context context, String folder, String fileName) {
        return fileExists(getSourceFileAbsolutePath(context, folder, fileName));
    }

    /** The file's path in the template folder, or "NA" when it is not there. */
    public static String getFilePathInSource(Context context, String folder, String fileName) {
        String path = getSourceFileAbsolutePath(context, folder, fileName);
        return fileExists(path) ? path : "NA";
    }

    /** Picked and cropped images, the song copy and the saved mask; emptied before each Magical session. */
    public static String getTempProcessingDir() {
        return getAppFolder() + File.separator + ".temp" + File.separator + "processing";
    }

    /** The processed copy of a template image, or "NA" when the user has not picked one. */
    public static String getProcessingFile(String fileName) {
        String path = getTempProcessingDir() + File.separator + fileName;
        return fileExists(path) ? path : "NA";
    }

    /**
     * Rendered frames (myPicNN.jpg) of one template, named after it without spaces: the FFmpeg
     * command that reads them is split on spaces.
     */
    public static String getImagesDirectory(Context context, String name) {
        return getAppFolder() + File.separator + ".temp" + File.separator + "frames" + File.separator + getFolderName(name).replace(" ", "_");
    }

    public static String getShareVideoPath() {
        return getAppFolder() + File.separator + ".temp" + File.separator + "share.mp4";
    }

    /** The downloaded watermark: its folder, or with folderOnly false the image water1.png. */
    public static String getWatermarkPath(Context context, boolean folderOnly) {
        String folder = getAppFolder() + File.separator + ".watermark";
        return folderOnly ? folder : folder + File.separator + "water1.png";
    }

    /** The logo frames copied from the assets: their folder, or with folderOnly false the first frame. */
    public static String getLogoFolder(Context context, boolean folderOnly) {
        String folder = Environment.getExternalStorageDirectory() + File.separator + ".MyPicLogo";
        return folderOnly ? folder : folder + File.separator + "img00.png";
    }

    /** Copies the asset folder "logo" into the logo folder, skipping files already there. */
    public static void copyLogoAssets(Context context) {
        File folder = new File(getLogoFolder(context, true));
        folder.mkdirs();
        try {
            for (String name : context.getAssets().list("logo")) {
                File target = new File(folder, name);
                if (!target.exists()) {
                    FileUtils.copyInputStreamToFile(context.getAssets().open("logo" + File.separator + name), target);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the song into the processing folder under a name without spaces, since the FFmpeg
     * command is split on spaces. The original path is returned when the copy fails.
     */
    public static String getAudioPath(String songPath) {
        String name = getFileName(songPath, true);
        String extension = name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : "";
        File target = new File(getTempProcessingDir(), "song" + extension);
        try {
            FileUtils.copyFile(new File(songPath), target);
            return target.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return songPath;
        }
    }

    /** The last path segment of a URL or path, without its query, with or without the extension. */
    public static String getFileName(String url, boolean withExtension) {
        String name = url;
        if (name.indexOf('?') >= 0) {
            name = name.substring(0, name.indexOf('?'));
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        if (!withExtension && name.lastIndexOf('.') > 0) {
            name = name.substring(0, name.lastIndexOf('.'));
        }
        return name;
    }

    /** The key a URL's saved state is stored under: its folder name. */
    public static String getFileName(String url) {
        return getFileName(url, false);
    }

    public static String getFileNameFromUrl(String url, boolean withExtension) {
        return getFileName(url, withExtension);
    }

    /** The name of a URL's download folder. */
    public static String getFolderName(String url) {
        return getFileName(url, false);
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    public static boolean isFolderExists(String path) {
        return fileExists(path);
    }

    public static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    // =============================================================================================
    // Magical templates and rendering
    // =============================================================================================

    /**
     * Reads project.json from the template folder into the item: "video" (file name of the template
     * video), "duration" (seconds), "scale" (the logo's width in px),
     * "command" (FFmpeg arguments that name the template files), "mask" (optional, "NA" when
     * absent), "images" ([{name, width, height}]) and "audios" ([{name}]).
     */
    public static void readProjectJson(Context context, String folder, EffectItem item) {
        File file = new File(getSourceFolder(context, folder), PROJECT_FILE_NAME);
        try {
            JSONObject project = new JSONObject(FileUtils.readFileToString(file, "UTF-8"));
            item.setFileName(project.getString("video"));
            item.setDuration(project.getInt("duration"));
            item.setScale(project.getString("scale"));
            item.setCommand(project.getString("command"));
            item.setMask(project.optString("mask", "NA"));

            ArrayList<ImageItem> images = new ArrayList<>();
            JSONArray imageArray = project.getJSONArray("images");
            for (int i = 0; i < imageArray.length(); i++) {
                JSONObject imageObject = imageArray.getJSONObject(i);
                ImageItem image = new ImageItem();
                image.setFileName(imageObject.getString("name"));
                image.setWidth(imageObject.getInt("width"));
                image.setHeight(imageObject.getInt("height"));
                images.add(image);
            }
            item.setImageItems(images);

            ArrayList<StaticItem> audios = new ArrayList<>();
            JSONArray audioArray = project.getJSONArray("audios");
            for (int i = 0; i < audioArray.length(); i++) {
                StaticItem audio = new StaticItem();
                audio.setFileName(audioArray.getJSONObject(i).getString("name"));
                audios.add(audio);
            }
            item.setAudioItems(audios);
        } catch (IOException | JSONException e) {
            logError("ReadProjectJson", file.getAbsolutePath() + " : " + e.getMessage());
        }
    }

    /**
     * One 720x1280 frame for the renderer: photo index, fitted inside the frame over a top-to-bottom
     * gradient of its section's color1 and color2. With sameOverlay every photo uses the first
     * section's colours.
     */
    public static ClipModel buildFrameData(ArrayList<String> images, EffectConfig config, int index, boolean sameOverlay) {
        FrameSize frameSize = config.frameSizes[sameOverlay ? 0 : index];
        Bitmap frame = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        Paint background = new Paint();
        background.setShader(new LinearGradient(0, 0, 0, 1280,
                Color.parseColor(frameSize.color1), Color.parseColor(frameSize.color2), Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, 720, 1280, background);

        Bitmap photo = BitmapFactory.decodeFile(images.get(index));
        if (photo != null) {
            float scale = Math.min(720f / photo.getWidth(), 1280f / photo.getHeight());
            int width = Math.round(photo.getWidth() * scale);
            int height = Math.round(photo.getHeight() * scale);
            int left = (720 - width) / 2;
            int top = (1280 - height) / 2;
            canvas.drawBitmap(photo, null, new Rect(left, top, left + width, top + height), new Paint(Paint.FILTER_BITMAP_FLAG));
        }

        ClipModel clip = new ClipModel();
        clip.bitmap = frame;
        return clip;
    }

    /**
     * Writes frame index as myPicNN.jpg into the template's frame folder, with the downloaded
     * watermark in the bottom-right corner when waterMark is set.
     */
    public static void saveBitmapAsJpg(Context context, String name, Bitmap bitmap, int index, boolean waterMark) {
        File folder = new File(getImagesDirectory(context, name));
        folder.mkdirs();
        Bitmap output = bitmap;
        if (waterMark) {
            Bitmap logo = BitmapFactory.decodeFile(getWatermarkPath(context, false));
            if (logo != null) {
                output = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                int width = output.getWidth() / 4;
                int height = logo.getHeight() * width / logo.getWidth();
                int left = output.getWidth() - width - 20;
                int top = output.getHeight() - height - 20;
                new Canvas(output).drawBitmap(logo, null, new Rect(left, top, left + width, top + height), new Paint(Paint.FILTER_BITMAP_FLAG));
            }
        }
        writeBitmap(output, new File(folder, String.format(Locale.US, "myPic%02d.jpg", index)), Bitmap.CompressFormat.JPEG);
    }

    /** Saves the edited mask at the video size as mask.png in the processing folder. */
    public static String saveMaskBitmap(Context context, Bitmap bitmap, int width, int height) {
        File file = new File(getTempProcessingDir(), "mask.png");
        writeBitmap(Bitmap.createScaledBitmap(bitmap, width, height, true), file, Bitmap.CompressFormat.PNG);
        return file.getAbsolutePath();
    }

    /**
     * Saves a cropped image at the template image's size into the processing folder under name, the
     * template's file name, so the render command picks it up. Returns its path.
     */
    public static String saveBitmap(String name, Bitmap bitmap, ImageItem item) {
        File file = new File(getTempProcessingDir(), name);
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, item.getWidth(), item.getHeight(), true);
        writeBitmap(scaled, file, name.toLowerCase(Locale.US).endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG);
        return file.getAbsolutePath();
    }

    private static void writeBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** FFmpeg scale filter for the Magical logo, from the template's scale (the logo's width in px). */
    public static String getScaleFilter(String scale) {
        return "scale=" + scale + ":-1";
    }

    /** FFmpeg scale filter for the watermark: a quarter of the video's shorter side wide. */
    public static String getScaleHorizontalFilter(int videoWidth, int videoHeight) {
        return "scale=" + (Math.min(videoWidth, videoHeight) / 4) + ":-1";
    }

    /** Length of a video in seconds, 0 when it cannot be read. */
    public static long getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000L;
        } catch (Exception e) {
            logError("VideoDuration", path + " : " + e.getMessage());
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Percent done from an FFmpeg progress line ("... time=00:00:07.52 ..."), given the output
     * length in seconds; 0 when the line has no time.
     */
    public static int parseFfmpegProgress(String message, long durationSeconds) {
        int start = message.indexOf("time=");
        if (start < 0 || durationSeconds <= 0) {
            return 0;
        }
        String time = message.substring(start + 5).trim().split(" ")[0];
        String[] parts = time.split(":");
        if (parts.length != 3) {
            return 0;
        }
        try {
            double seconds = Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Double.parseDouble(parts[2]);
            return (int) Math.min(100, seconds * 100 / durationSeconds);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // =============================================================================================
    // Formatting
    // =============================================================================================

    /** 950 -> "950", 1530 -> "1.5K", 2000000 -> "2M" (one decimal, rounded down). */
    public static String formatCount(long count) {
        if (count < 1000) {
            return String.valueOf(count);
        } else if (count < 1000000) {
            return shortNumber(count / 1000.0) + "K";
        } else if (count < 1000000000) {
            return shortNumber(count / 1000000.0) + "M";
        }
        return shortNumber(count / 1000000000.0) + "B";
    }

    private static String shortNumber(double value) {
        String text = String.format(Locale.US, "%.1f", Math.floor(value * 10) / 10);
        return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
    }

    /** Milliseconds as "mm:ss". */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Milliseconds as "HH:mm:ss", the form FFmpeg takes for -ss and -t. */
    public static String formatTimeHms(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    /** The seconds within the minute of a length in milliseconds. */
    public static long getSecondsPart(long millis) {
        return (millis / 1000) % 60;
    }

    /**
     * Server dates start with "yyyy-MM-dd" (a time may follow). A date that does not parse is
     * returned as it is.
     */
    private static String formatServerDate(String date, String pattern) {
        try {
            Date parsed = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
            return new SimpleDateFormat(pattern, Locale.US).format(parsed);
        } catch (Exception e) {
            return date;
        }
    }

    /** "2024-03-05 10:00:00" -> "05 Mar 2024". */
    public static String formatDate(String date) {
        return formatServerDate(date, "dd MMM yyyy");
    }

    /** "2024-03-05 10:00:00" -> "05 Mar". */
    public static String formatDateDayMonth(String date) {
        return formatServerDate(date, "dd MMM");
    }

    /** "2024-03-05 10:00:00" -> "05-03-2024". */
    public static String formatDateOnly(String date) {
        return formatServerDate(date, "dd-MM-yyyy");
    }

    /**
     * A video is new when it was added on the server's current day, the date of the last category
     * response (UnseenPreference/currentDate), which also restarts the unseen counts.
     */
    public static boolean isNewVideo(String date) {
        String currentDate = Preferences.getString("UnseenPreference", "currentDate");
        if (date == null || currentDate == null) {
            return false;
        }
        return formatDateOnly(date).equals(formatDateOnly(currentDate));
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    // =============================================================================================
    // Saved item state
    // =============================================================================================

    /**
     * Records a downloaded template in SAVED_ITEMS under its video's folder name, which
     * MyTemplateActivity lists. Paths are stored as the template's URLs, which the screens turn
     * into local folders.
     */
    public static void saveItemPrefs(Context context, EventItem item) {
        String folder = getFolderName(item.getVideoUrl());
        Preferences.putString(context, Preferences.SAVED_ITEMS, Preferences.KEY_ID + folder, item.getId());
        Preferences.putString(context, Preferences.SAVED_ITEMS, Preferences.KEY_SONG_NAME + folder, item.getName());
        Preferences.putString(context, Preferences.SAVED_ITEMS, Preferences.KEY_THUMB + folder, item.getThumbnailUrl());
        Preferences.putString(context, Preferences.SAVED_ITEMS, Preferences.KEY_VIDEO_PATH + folder, item.getVideoUrl());
        Preferences.putString(context, Preferences.SAVED_ITEMS, Preferences.KEY_SHARE_PATH + folder, item.getSampleUrl());
        Preferences.putString(context, Preferences.SAVED_ITEMS, Preferences.KEY_FRAME_PATH + folder, item.getFrameUrl());
        Preferences.putString(context, Preferences.SAVED_ITEMS, Preferences.KEY_MASK_PATH + folder, item.getMaskUrl());
        Preferences.putString(context, Preferences.SAVED_ITEMS, Preferences.KEY_EFFECT_JSON + folder, item.getEffectJson());
        Preferences.putInt(context, Preferences.SAVED_ITEMS, Preferences.KEY_VIEW_COUNT + folder, (int) item.getViewCount());
        Preferences.putInt(context, Preferences.SAVED_ITEMS, Preferences.KEY_SHARE_COUNT + folder, (int) item.getShareCount());
        Preferences.putInt(context, Preferences.SAVED_ITEMS, Preferences.KEY_USE_COUNT + folder, (int) item.getUseCount());
        Preferences.putBoolean(context, Preferences.SAVED_ITEMS, Preferences.KEY_FAVORITE + folder,
                Preferences.getBoolean(context, Preferences.FAVORITE_PREFS, Preferences.KEY_FAVORITE + getFileName(item.getSampleUrl())));
    }

    public static void saveDownloadedVideo(Context context, EventItem item) {
        saveItemPrefs(context, item);
    }

    /** Adds a downloaded Magical effect's id to the list of downloaded ids (Gson list). */
    public static void saveDownloadedEffect(Context context, EventItem item) {
        ArrayList<String> ids = new ArrayList<>();
        String stored = Preferences.getString(context, Preferences.DOWNLOAD_PREFS, Preferences.KEY_DOWNLOADED_IDS);
        if (stored != null) {
            ids = new Gson().fromJson(stored, new TypeToken<ArrayList<String>>() {
            }.getType());
        }
        if (!ids.contains(item.getId())) {
            ids.add(item.getId());
            Preferences.putString(context, Preferences.DOWNLOAD_PREFS, Preferences.KEY_DOWNLOADED_IDS, new Gson().toJson(ids));
        }
    }

    /**
     * Adds the item to the favourites or removes it, keyed by the folder name of its sample URL,
     * and switches the icon.
     */
    public static void toggleFavorite(Activity activity, EventItem item, ImageView favoriteButton) {
        String folder = getFileName(item.getSampleUrl());
        SharedPreferences.Editor editor = activity.getSharedPreferences(Preferences.FAVORITE_PREFS, Context.MODE_PRIVATE).edit();
        if (Preferences.getBoolean(activity, Preferences.FAVORITE_PREFS, Preferences.KEY_FAVORITE + folder)) {
            editor.remove(Preferences.KEY_ID + folder)
                    .remove(Preferences.KEY_TITLE + folder)
                    .remove(Preferences.KEY_PATH + folder)
                    .remove(Preferences.KEY_THUMBNAIL + folder)
                    .remove(Preferences.KEY_FAVORITE + folder)
                    .apply();
            favoriteButton.setImageResource(R.mipmap.icon_favorites);
        } else {
            editor.putString(Preferences.KEY_ID + folder, item.getId())
                    .putString(Preferences.KEY_TITLE + folder, item.getName())
                    .putString(Preferences.KEY_PATH + folder, item.getVideoUrl())
                    .putString(Preferences.KEY_THUMBNAIL + folder, item.getThumbnailUrl())
                    .putBoolean(Preferences.KEY_FAVORITE + folder, true)
                    .apply();
            favoriteButton.setImageResource(R.mipmap.icon_favorites_2);
        }
    }

    // =============================================================================================
    // Dialogs, hints and screen set-up
    // =============================================================================================

    public static Dialog showLoadingDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static Dialog showProgressDialog(Activity activity) {
        return showLoadingDialog(activity);
    }

    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /** Pulses the first-row buttons one after the other: use now or download, then share. */
    public static void showFirstHint(Activity activity, boolean videoDownloaded, View firstButton, View secondButton) {
        pulse(firstButton, 0);
        pulse(secondButton, 1600);
    }

    /** Pulses the photo pick button. */
    public static void showPickHint(Activity activity, View pickButton) {
        pulse(pickButton, 0);
    }

    private static void pulse(View view, long startOffset) {
        ScaleAnimation animation = new ScaleAnimation(1f, 1.15f, 1f, 1.15f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(400);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(3);
        animation.setStartOffset(startOffset);
        view.startAnimation(animation);
    }

    /** Applies the app font to the given view, or to the activity's content when view is null. */
    public static void initActivity(Activity activity, View view) {
        FontStyle.REGULAR.applyToViewTree(activity, view != null ? view : activity.findViewById(android.R.id.content));
    }

    public static void setupActivity(Activity activity, View view) {
        initActivity(activity, view);
    }

    /**
     * The banner slot for the stored ad network (PREF_NAME/KEY_AD_TYPE) and banner unit
     * (KEY_ADS_BANNER). No banner view or banner SDK is present, so nothing is shown; the choice
     * is logged.
     */
    public static void showAdsForProvider(Activity activity, View view) {
        String provider = Preferences.getString(activity, Preferences.PREF_NAME, Preferences.KEY_AD_TYPE);
        String bannerUnit = Preferences.getString(activity, Preferences.PREF_NAME, Preferences.KEY_ADS_BANNER);
        logInfo("BannerAd", activity.getClass().getSimpleName() + " provider: " + provider + "\tunit: " + bannerUnit);
    }

    /** Nothing to prepare. */
    public static void noOpActivity(Activity activity) {
    }

    /** Opens the maker's auto-start settings on phones that have such a screen. */
    public static void openAutostartSettings(Activity activity) {
        String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.US);
        Intent intent = new Intent();
        if (manufacturer.equals("xiaomi")) {
            intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
        } else if (manufacturer.equals("oppo")) {
            intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
        } else if (manufacturer.equals("vivo")) {
            intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
        } else {
            return;
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Shows the empty view (R.id.noVideo) of the activity instead of the list when the list is empty. */
    public static void updateNoVideoVisibility(RecyclerView recyclerView, List<?> items, Activity activity) {
        setNoVideoVisible(recyclerView, items, activity.findViewById(R.id.noVideo));
    }

    public static void updateNoVideoVisibilityInView(RecyclerView recyclerView, List<?> items, View rootView) {
        setNoVideoVisible(recyclerView, items, rootView.findViewById(R.id.noVideo));
    }

    private static void setNoVideoVisible(RecyclerView recyclerView, List<?> items, View noVideo) {
        boolean empty = items.isEmpty();
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (noVideo != null) {
            noVideo.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }

    // =============================================================================================
    // Sharing and installed apps
    // =============================================================================================

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    /** Shares a local video, to the given app or, with a null package, through the chooser. */
    public static void shareVideoFile(Activity activity, String packageName, String path) {
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (packageName != null) {
            intent.setPackage(packageName);
            activity.startActivity(intent);
        } else {
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.app_name)));
        }
    }

    public static void shareFile(Activity activity, String packageName, String path) {
        shareVideoFile(activity, packageName, path);
    }

    /** Shares the downloaded sample video of a URL's folder. */
    public static void shareVideo(Activity activity, String url) {
        shareVideoFile(activity, null, getOutputPath(activity, url, null));
    }

    public static void shareSampleVideo(Activity activity, String url) {
        shareVideo(activity, url);
    }

    // =============================================================================================
    // Device and app
    // =============================================================================================

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    // =============================================================================================
    // Bitmaps
    // =============================================================================================

    public static Bitmap getBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
