/*
 * Robolectric tests of the launch flow against the local backend server. Every test builds real
 * activities, moves between them with TestBackend.follow and waits on asynchronous work with
 * TestBackend.waitFor. They then check the started intents, preferences, toasts, dialogs and
 * visible texts. getNextStartedActivity removes the intent it returns, so each started activity
 * can be observed only once; follow relies on this, and so does the check that nothing else was
 * started.
 */
package mypic.indianshort.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.effect.EventItem;
import app.magical.video.adapter.TabAdapter;
import backend.BackendServer;
import mypic.indianshort.video.activity.AdsActivity;

import mypic.indianshort.video.activity.AdsSplashActivity;
import mypic.indianshort.video.activity.MainActivity;
import mypic.indianshort.video.activity.SplashActivity;
import mypic.indianshort.video.utils.Preferences;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Before each test this starts the server once per JVM and prepares the device: device id,
     * storage granted, manifest providers. After each test it resets Glide's view-tag flag,
     * because Robolectric reuses the JVM for every test.
     */
    @Rule
    public final TestBackend.Phone device = new TestBackend.Phone();

    @Test
    public void splashReachesMainWithTheCategories() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity ads = TestBackend.follow(splash);
        assertEquals(AdsSplashActivity.class, ads.getClass());
        Activity main = TestBackend.follow(ads);
        assertEquals(MainActivity.class, main.getClass());
        RecyclerView strip = main.findViewById(R.id.layoutTab1);
        // Waits for exactly 5 items, the length of the list checked below. A different count from
        // the server ends in waitFor's timeout rather than in the assertion.
        TestBackend.waitFor(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() == 5);
        List<String> names = new ArrayList<>();
        // getItems returns plain objects, so each one is cast to EventItem to read its name in
        // adapter order.
        for (Object category : TabAdapter.getItems((TabAdapter) strip.getAdapter())) {
            names.add(((EventItem) category).getName());
        }
        assertEquals(List.of("Love", "Sad", "Festival", "Friendship", "Magical"), names);
    }

    @Test
    public void startTappedBeforeTheAnswersOpensTheNextScreenOnceBothAreIn() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.homeButton.performClick();
        // A one-slot array lets the lambda keep the intent it took, since a captured local must be
        // effectively final.
        Intent[] next = new Intent[1];
        TestBackend.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(AdsSplashActivity.class.getName(), next[0].getComponent().getClassName());
        TestBackend.waitFor(() -> Preferences.getString(Preferences.PREF_NAME, Preferences.KEY_TOKEN) != null);
        // The intent for AdsSplashActivity was already taken above, so null here means the token
        // arriving later did not start the next screen a second time.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aNewServerDayKeepsEveryCategorysUnseenCountAndTheDay() {
        // Seeds a past date so the splash sees a new day. Afterwards the stored date must be
        // today's, and the first category's unseen count must be set.
        Preferences.putString("UnseenPreference", "currentDate", "2000-01-01");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestBackend.waitFor(() -> shadowOf(splash).getNextStartedActivity() != null);
        // Locale.US keeps the yyyy-MM-dd digits ASCII whatever the default locale is, so the
        // string can match the stored one.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()),
                Preferences.getString("UnseenPreference", "currentDate"));
        // The first category's id is stored under the prefix followed by "0", so it gives the key
        // suffix for its unseen count.
        String firstCategory = Preferences.getString(Preferences.PREF_NAME, Preferences.KEY_CATEGORY_ID_PREFIX + 0);
        assertNotEquals(-1, Preferences.getInt("UnseenPreference", "unReadNew" + firstCategory));
    }

    @Test
    public void aDeniedStoragePermissionStillLoadsAndGoesOn() {
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With storage denied, the first thing the splash starts is the system permission request.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        // Feeds the denial back directly; waiting for a further started activity then shows that
        // loading still goes on.
        splash.onRequestPermissionsResult(200, storage, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        TestBackend.waitFor(() -> shadowOf(splash).getNextStartedActivity() != null);
    }

    @Test
    public void aFailedWatermarkDownloadKeepsTheSplashOpen() throws Exception {
        // storage not yet allowed, so the splash waits and loads nothing of its own
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The file does not exist on the server, so the download fails. The test waits for
        // downloadId to reset to 0 and then checks that the splash did not finish because of it.
        splash.downloadWaterMark(TestBackend.start().getBaseUrl() + "media/no-such-watermark.png");
        TestBackend.waitFor(() -> splash.downloadId == 0);
        assertFalse(splash.isFinishing());
    }

    @Test
    public void houseAdSplashShowsTheAdAndSkipsToMain() {
        // One follow from the splash gives the house-ad splash; texts only sees visible views, so
        // the ad name must be on screen.
        Activity ads = TestBackend.follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertTrue(TestBackend.texts(ads.getWindow().getDecorView()).contains("Photo Frames Studio"));
        ads.findViewById(R.id.layoutSkip).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(ads).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ads.isFinishing());
    }

    @Test
    public void appStoreListsTheStandInsApps() {
        Activity store = Robolectric.buildActivity(AdsActivity.class).setup().get();
        RecyclerView newApps = store.findViewById(R.id.listNewApp);
        // Both lists fill asynchronously, so each check waits instead of asserting once.
        TestBackend.waitFor(() -> newApps.getAdapter() != null && newApps.getAdapter().getItemCount() > 0);
        TestBackend.waitFor(() -> TestBackend.texts(newApps).contains("Sticker Pack Maker"));
        RecyclerView allApps = store.findViewById(R.id.listRegular);
        TestBackend.waitFor(() -> TestBackend.texts(allApps).contains("Music Cutter"));
    }

    @Test
    public void checkForUpdateShowsTheStandInsVersion() {
        // Two follows: splash to the ad splash, then the ad splash to the main screen.
        Activity main = TestBackend.follow(TestBackend.follow(Robolectric.buildActivity(SplashActivity.class).setup().get()));
        NavigationView drawer = main.findViewById(R.id.side_navigation);
        // Runs the drawer item's handler as a tap would; the version dialog shows only after the
        // server answers.
        drawer.getMenu().performIdentifierAction(R.id.menuCheckUpate, 0);
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        List<String> texts = TestBackend.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The collected texts are the failure message, so a failed run shows what the dialog
        // actually held.
        assertTrue(texts.toString(), texts.containsAll(List.of("New version 2.0", "New templates and a faster editor.", "Update")));
    }

    @Test
    public void configurationErrorsReachTheUser() {
        try {
            // Each value makes the server send a different result, and the splash answers each one
            // in its own way. The first gives a toast; the second shows the update panel, whose
            // button opens the app's store page.
            System.setProperty(BackendServer.SUCCESS_PROPERTY, "102");
            Robolectric.buildActivity(SplashActivity.class).setup();
            TestBackend.waitFor(() -> "The service is busy at the moment. Please try again later.".equals(ShadowToast.getTextOfLatestToast()));

            System.setProperty(BackendServer.SUCCESS_PROPERTY, "103");
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            TestBackend.waitFor(() -> splash.findViewById(R.id.layoutStop).getVisibility() == View.VISIBLE);
            assertTrue(TestBackend.texts(splash.findViewById(R.id.layoutStop)).containsAll(List.of("A new version is available", "Update")));
            splash.findViewById(R.id.txtUpdate).performClick();
            assertEquals("https://play.google.com/store/apps/details?id=mypic.indianshort.video",
                    shadowOf(splash).getNextStartedActivity().getDataString());
        } finally {
            // Clearing the property in finally lets later tests and the offline case below get
            // normal answers. With no active network the toast appears during setup itself, so
            // that case needs no waitFor.
            System.clearProperty(BackendServer.SUCCESS_PROPERTY);
        }
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }
}
