/*
 * Every test launches the app from `SplashActivity`, follows the started activities into
 * `MainActivity`, and waits for a screen or list to finish loading. The counters the app reports
 * are then read straight from the backend's search endpoint, so a test can compare them before and
 * after an action. Rows are fetched by scrolling their position into view before the holder is
 * read. `MainActivity` statics changed by a test are put back after it, so the next test starts
 * like a new process.
 */
package mypic.indianshort.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.effect.EventItem;
import app.magical.video.adapter.VideoAdapter;
import mypic.indianshort.video.activity.FullVideoActivity;
import mypic.indianshort.video.activity.MainActivity;
import mypic.indianshort.video.activity.MultiPhotoActivity;
import mypic.indianshort.video.activity.SearchVideoActivity;
import mypic.indianshort.video.activity.SplashActivity;
import mypic.indianshort.video.fragment.ListVideoFragment;
import mypic.indianshort.video.fragment.VideoListResponseListener;
import mypic.indianshort.video.utils.CustomMethods;
import mypic.indianshort.video.utils.Preferences;

/**
 * The home feed and what its rows do: play, download, share, search, favourites, and a notification's
 * item; on a common phone's screen, where the feed shows two rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class FeedTest {
    /**
     * JUnit applies the instance rule around every test, so each test runs under its own `Phone`
     * from `TestBackend`.
     */
    @Rule
    public final TestBackend.Phone device = new TestBackend.Phone();

    /**
     * The application of the running test, used for preferences, data sources and download paths.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** The statics a new app process starts with, before the next test's application is made. */
    @After
    public void endProcess() {
        MainActivity.sortOrder = "l";
        MainActivity.notificationCategoryId = 0;
    }

    /**
     * Choosing popular sort replaces the home list with a fragment tagged with the app name. Its
     * first page holds six names in the server's order. Scrolling to the last row loads page two,
     * which adds two more.
     */
    @Test
    public void sortedCategoryPagesOneThenTwo() {
        MainActivity main = startMain();
        homeList(main);
        // `performIdentifierAction` returns true only when the menu item was handled.
        assertTrue(MainActivity.toolbar.getMenu().performIdentifierAction(R.id.sort_popular, 0));
        // The one-element array lets the wait lambda keep the fragment it found.
        ListVideoFragment[] shown = new ListVideoFragment[1];
        TestBackend.waitFor(() -> (shown[0] = (ListVideoFragment) main.getSupportFragmentManager()
                .findFragmentByTag(main.getString(R.string.app_name))) != null && shown[0].getAdapter() != null);
        ListVideoFragment sorted = shown[0];
        assertEquals(List.of("Love Letter", "Together Always", "First Sight", "Moonlight Love", "Rose Garden",
                "Sweet Memories"), names(sorted.getVideoList()));

        RecyclerView list = sorted.getRecyclerView();
        // Scrolling to the last adapter row is what triggers the next page request.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestBackend.waitFor(() -> names(sorted.getVideoList()).size() == 8);
        assertEquals(List.of("Heart Beats", "Love Forever"), names(sorted.getVideoList()).subList(6, 8));
    }

    @Test
    public void aRowWithAnUnreadableCountLeavesTheRestOfItsPage() throws Exception {
        ListVideoFragment feed = homeList(startMain());
        HttpURLConnection connection = (HttpURLConnection) new URL(TestBackend.start().getBaseUrl() + "api/search").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // The header name and the preference key are the ones the app uses for search requests.
        connection.setRequestProperty("Authentication", Preferences.getString(context, Preferences.PREF_NAME, Preferences.KEY_AUTH));
        connection.getOutputStream().write("query=love".getBytes(StandardCharsets.UTF_8));
        JSONObject page = new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        page.getJSONArray("video").getJSONObject(0).put("view", "1.2K");
        int listed = names(feed.getVideoList()).size();
        // The listener is called directly with the altered JSON text, with no network involved.
        new VideoListResponseListener(feed, "1", "api/search", true, feed.getRecyclerView()).onResponse(page.toString());
        assertEquals(listed + page.getJSONArray("video").length() - 1, names(feed.getVideoList()).size());
    }

    @Test
    public void playReportsAViewAndEndsWithTheVideo() {
        MainActivity main = startMain();
        ListVideoFragment feed = homeList(main);
        int position = indexOf(feed.getVideoList(), "Heart Beats");
        EventItem item = feed.getVideoList().get(position);
        long views = serverCount("Heart Beats", "view");
        // The 1000 ms duration registered for the video URL is what lets the shadow player reach
        // completion and the screen close.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(item.getVideoUrl())),
                new ShadowMediaPlayer.MediaInfo(1000, 0));

        row(feed.getRecyclerView(), position).playButton.performClick();
        FullVideoActivity player = (FullVideoActivity) TestBackend.follow(main);
        assertTrue(TestBackend.texts(player.videoView.getVideoControls()).contains("Heart Beats"));
        TestBackend.waitFor(() -> serverCount("Heart Beats", "view") == views + 1);
        TestBackend.waitFor(player::isFinishing);
    }

    @Test
    public void downloadSwitchesOnlyItsRowToUseNow() {
        MainActivity main = startMain();
        ListVideoFragment feed = homeList(main);
        RecyclerView list = feed.getRecyclerView();
        EventItem item = feed.getVideoList().get(0);
        assertTrue(row(list, 0).premiumIcon.isShown());

        row(list, 0).downloadButton.performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        TestBackend.waitFor(() -> row(list, 0).useNowButton.getVisibility() == View.VISIBLE);
        assertTrue(row(list, 0).useNowButton.isShown());
        assertEquals(View.GONE, row(list, 0).downloadButton.getVisibility());
        assertFalse(progress.isShowing());
        assertTrue(new File(CustomMethods.getVideoPath(context, item.getVideoUrl())).isFile());
        // Child 0 is skipped because `row(list, 0)` scrolled position 0 into the first child.
        // Holders of other types, such as ad rows, are not checked.
        for (int i = 1; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder other = list.getChildViewHolder(list.getChildAt(i));
            if (other instanceof VideoAdapter.VideoViewHolder) {
                assertEquals(View.GONE, ((VideoAdapter.VideoViewHolder) other).useNowButton.getVisibility());
            }
        }
    }

    @Test
    public void shareDownloadsTheSampleCountsAShareAndOpensTheShareSheet() {
        MainActivity main = startMain();
        ListVideoFragment feed = homeList(main);
        EventItem item = feed.getVideoList().get(0);
        long shares = serverCount(item.getName(), "share");

        row(feed.getRecyclerView(), 0).shareButton.performClick();
        Intent[] chooser = new Intent[1];
        // The chooser starts only after the sample download, so the test waits for the next
        // started intent.
        TestBackend.waitFor(() -> (chooser[0] = shadowOf(main).getNextStartedActivity()) != null);
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        File sample = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("sample.mp4", sample.getName());
        assertTrue(sample.isFile());
        assertTrue(row(feed.getRecyclerView(), 0).shareNowButton.isShown());
        TestBackend.waitFor(() -> serverCount(item.getName(), "share") == shares + 1);
    }

    @Test
    public void searchListsATemplateAndShortTextSendsNothing() {
        MainActivity main = startMain();
        SearchView toolbarSearch = MainActivity.toolbar.findViewById(R.id.serachtext);
        toolbarSearch.setQuery("rose", true);
        SearchVideoActivity search = (SearchVideoActivity) TestBackend.follow(main);
        TestBackend.waitFor(() -> search.resultsRecyclerView.getVisibility() == View.VISIBLE);
        assertEquals(List.of("Rose Garden"), names(search.videoList));
        TestBackend.waitFor(() -> search.resultsRecyclerView.getChildCount() > 0);
        VideoAdapter.VideoViewHolder result = row(search.resultsRecyclerView, 0);
        assertEquals("Rose Garden", result.songName.getText().toString());
        assertEquals(View.VISIBLE, result.downloadButton.getVisibility());

        List<Request<?>> sent = new ArrayList<>();
        // The listener is called for every request event on the app's queue, so an empty list
        // means no request was added while it was attached.
        RequestQueue.RequestEventListener listener = (request, event) -> sent.add(request);
        MyPicApplication.getInstance().getRequestQueue().addRequestEventListener(listener);
        search.searchView.setQuery("ros", false);
        search.searchView.setQuery(" ros ", false);
        MyPicApplication.getInstance().getRequestQueue().removeRequestEventListener(listener);
        assertTrue(sent.isEmpty());
        assertEquals(View.GONE, search.resultsRecyclerView.getVisibility());
        assertEquals("Search Lyrical Video", search.searchHintText.getText().toString());
    }

    @Test
    public void favouriteTogglesOnAndOffAndKeepsItsState() {
        MainActivity main = startMain();
        EventItem item = homeList(main).getVideoList().get(0);
        Intent intent = new Intent(main, MultiPhotoActivity.class).putExtra("mList", item);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(item.getVideoUrl())),
                new ShadowMediaPlayer.MediaInfo(1000, 0));

        MultiPhotoActivity maker = Robolectric.buildActivity(MultiPhotoActivity.class, intent).setup().get();
        assertFalse(maker.progressLayout.isShown());
        // Icons are compared by the resource id the shadow drawable was created from.
        assertEquals(R.mipmap.icon_favorites, icon(maker.favoriteImage));
        maker.favoriteLayout.performClick();
        assertEquals(R.mipmap.icon_favorites_2, icon(maker.favoriteImage));

        MultiPhotoActivity again = Robolectric.buildActivity(MultiPhotoActivity.class, intent).setup().get();
        assertEquals(R.mipmap.icon_favorites_2, icon(again.favoriteImage));
        again.favoriteLayout.performClick();
        assertEquals(R.mipmap.icon_favorites, icon(again.favoriteImage));
        assertEquals(R.mipmap.icon_favorites,
                icon(Robolectric.buildActivity(MultiPhotoActivity.class, intent).setup().get().favoriteImage));
    }

    @Test
    public void notificationItemOpensItsDialogWhichDownloads() throws Exception {
        // A pushed Rose Garden item opens `MainActivity` with a dialog showing its title and
        // Download. Download swaps the main screen's download icon for Use Now once the template
        // file is saved.
        EventItem pushed = roseGardenPush("4.mp4");

        MainActivity main = (MainActivity) TestBackend.follow(launchFromNotification(pushed));
        Dialog dialog = null;
        // The loop keeps the last shown dialog that has a play image. If none has one, `dialog`
        // stays null and the test stops at the next check.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.findViewById(R.id.imgPlay) != null) {
                dialog = shown;
            }
        }
        assertTrue(dialog.isShowing());
        assertTrue(TestBackend.texts(dialog.getWindow().getDecorView()).containsAll(List.of("Rose Garden", "Download")));
        assertEquals(View.GONE, main.useNowButton.getVisibility());
        assertEquals(View.VISIBLE, main.downloadIcon.getVisibility());
        main.downloadIcon.performClick();
        TestBackend.waitFor(() -> main.useNowButton.getVisibility() == View.VISIBLE);
        assertTrue(main.useNowButton.isShown());
        assertEquals(View.GONE, main.downloadIcon.getVisibility());
        assertTrue(new File(CustomMethods.getVideoPath(context, pushed.getVideoUrl())).isFile());
    }

    @Test
    public void notificationItemSharesTheSampleItDownloaded() throws Exception {
        EventItem pushed = roseGardenPush("5.mp4"); // a template file named apart from its sample

        MainActivity main = (MainActivity) TestBackend.follow(launchFromNotification(pushed));
        main.shareIcon.performClick();
        Intent[] chooser = new Intent[1];
        TestBackend.waitFor(() -> (chooser[0] = shadowOf(main).getNextStartedActivity()) != null);
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).isFile());
    }

    /** The pushed template "Rose Garden" (id 4), whose video is the given file of the templates. */
    private static EventItem roseGardenPush(String templateFile) throws Exception {
        // The thumbnail path points at sample 4, while the video URL uses the given template file,
        // so a test can name the two differently.
        String base = TestBackend.start().getBaseUrl();
        EventItem pushed = new EventItem();
        pushed.setVideoId("4");
        pushed.setTitle("Rose Garden");
        pushed.setEventName("mypic"); // the push's type: "event", "mypic" or "magical"
        pushed.setThumb(base + "media/templates/4-thumb.png");
        pushed.setThumbPath(base + "media/samples/4.mp4");
        pushed.setVideoUrl(base + "media/templates/" + templateFile);
        return pushed;
    }

    @Test
    public void eventNotificationOpensItsCategoryTab() {
        EventItem pushed = new EventItem();
        pushed.setVideoId("event");
        pushed.setEventName("event");
        pushed.setCategoryId("3");

        MainActivity main = (MainActivity) TestBackend.follow(launchFromNotification(pushed));
        assertEquals(List.of("Festival Lights", "Colour Splash", "Diya Glow"), names(homeList(main).getVideoList()));
    }

    private static Activity launchFromNotification(EventItem pushed) {
        // The splash is started as a notification tap would start it: `isFcm` set and the pushed
        // item under `mData`.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("isFcm", true).putExtra("mData", pushed);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private static MainActivity startMain() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash is followed twice, and the second started activity is expected to be
        // `MainActivity`.
        return (MainActivity) TestBackend.follow(TestBackend.follow(splash));
    }

    /** The list of the home tab, once its first page is in. */
    private static ListVideoFragment homeList(MainActivity main) {
        // Tab 1 is the home tab. Its child fragment in `content_main_2` counts as ready only once
        // it is a `ListVideoFragment` with an adapter.
        Fragment home = main.fragments.get(1);
        TestBackend.waitFor(() -> {
            Fragment shown = home.getChildFragmentManager().findFragmentById(R.id.content_main_2);
            return shown instanceof ListVideoFragment && ((ListVideoFragment) shown).getAdapter() != null;
        });
        return (ListVideoFragment) home.getChildFragmentManager().findFragmentById(R.id.content_main_2);
    }

    private static VideoAdapter.VideoViewHolder row(RecyclerView list, int position) {
        // Scrolling first lets the layout bind a holder for the position; the wait lasts until
        // that holder exists.
        list.scrollToPosition(position);
        TestBackend.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return (VideoAdapter.VideoViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /** The template names of a list, without its ad and loading rows. */
    private static List<String> names(List<EventItem> rows) {
        List<String> names = new ArrayList<>();
        for (EventItem row : rows) {
            // Null entries and rows without a name are skipped.
            if (row != null && row.getName() != null) {
                names.add(row.getName());
            }
        }
        return names;
    }

    private static int indexOf(List<EventItem> rows, String name) {
        // Indexes count every row, null ones included, so the result is an adapter position. A
        // missing name fails the test.
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) != null && name.equals(rows.get(i).getName())) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private static int icon(ImageView view) {
        // This returns the resource id the drawable was created from, per its Robolectric shadow.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** A template's count ("view", "used" or "share") as the server has it, read through its search. */
    private long serverCount(String name, String type) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(TestBackend.start().getBaseUrl() + "api/search").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Authentication", Preferences.getString(context, Preferences.PREF_NAME, Preferences.KEY_AUTH));
            connection.getOutputStream().write(("query=" + URLEncoder.encode(name, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            String answer = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            return Long.parseLong(new JSONObject(answer).getJSONArray("video").getJSONObject(0).getString(type));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
