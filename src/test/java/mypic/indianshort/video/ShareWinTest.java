/*
 * Drives the Share & Win screen end to end: sharing to three groups, form checks, submitting the
 * entry, and the winners list. The @Before step gives each test a new device id, installs a
 * package for the share intent to target, and lets the splash finish before any screen opens.
 * openShareWin waits until the screen shows either the pending form or the finished entry.
 * shareToGroup then plays one group's share round trip, and submit fills and sends the form.
 * Shared-group state lives in the SHARE_WIN_PREFS preferences, which the tests read and also set
 * directly.
 */
package mypic.indianshort.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import mypic.indianshort.video.activity.ShareAndWinActivity;
import mypic.indianshort.video.activity.SplashActivity;
import mypic.indianshort.video.activity.WinnerActivity;
import mypic.indianshort.video.utils.CustomMethods;
import mypic.indianshort.video.utils.Preferences;

@RunWith(RobolectricTestRunner.class)
public class ShareWinTest {
    @Rule
    public final TestBackend.Phone device = new TestBackend.Phone();

    @Before
    public void phone() throws Exception {
        // a new device for each test: the stand-in keeps one Share & Win entry per user
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "share-win-" + System.nanoTime());
        // Installs a package with this name so the share intent has an installed app to target.
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
        // The test waits until the splash starts its next activity, which it treats as the point
        // where startup work is done.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestBackend.waitFor(() -> shadowOf(splash).getNextStartedActivity() != null);
    }

    /**
     * Returns only once one of the two layouts is visible, that is, once the screen knows whether
     * this device already has an entry.
     */
    private static ShareAndWinActivity openShareWin() {
        ShareAndWinActivity screen = Robolectric.buildActivity(ShareAndWinActivity.class).setup().get();
        TestBackend.waitFor(() -> screen.findViewById(R.id.layoutPending).getVisibility() == View.VISIBLE
                || screen.findViewById(R.id.layoutSuccess).getVisibility() == View.VISIBLE);
        return screen;
    }

    /**
     * Clicks a group, then waits for the screen to start the chooser for a result with request
     * code 111. The wrapped send intent must target the installed package and stream the shared
     * video file. Delivering RESULT_OK must turn that group's icon into the check mark. The
     * one-element array lets the lambda store the intent, since a lambda can only capture
     * effectively final locals.
     */
    private static void shareToGroup(ShareAndWinActivity screen, int group, int tick) {
        screen.findViewById(group).performClick();
        ShadowActivity.IntentForResult[] chooser = new ShadowActivity.IntentForResult[1];
        TestBackend.waitFor(() -> (chooser[0] = shadowOf(screen).getNextStartedActivityForResult()) != null);
        assertEquals(111, chooser[0].requestCode);
        Intent send = chooser[0].intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(Uri.fromFile(new File(CustomMethods.getShareVideoPath())), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Delivers the result to the same screen that started the chooser.
        shadowOf(screen).receiveResult(chooser[0].intent, Activity.RESULT_OK, null);
        assertEquals(R.mipmap.ic_check, shadowOf(((ImageView) screen.findViewById(tick)).getDrawable()).getCreatedFromResId());
    }

    private static void submit(ShareAndWinActivity screen, String name, String number) {
        ((EditText) screen.findViewById(R.id.edName)).setText(name);
        ((EditText) screen.findViewById(R.id.edPaytm)).setText(number);
        screen.findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void sharedToThreeGroupsTheFormSubmitsTheEntry() {
        ShareAndWinActivity screen = openShareWin();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutPending).getVisibility());

        shareToGroup(screen, R.id.layoutOne, R.id.imgShare1);
        // The shared video file exists and is non-empty after the first share.
        assertTrue(new File(CustomMethods.getShareVideoPath()).length() > 0);
        shareToGroup(screen, R.id.layoutTwo, R.id.imgShare2);
        shareToGroup(screen, R.id.layoutThree, R.id.imgShare3);

        // A name that is unique per run, so the entry text checked later cannot come from an
        // earlier run.
        String name = "Tester " + System.nanoTime();
        submit(screen, name, "9876543210");
        TestBackend.waitFor(() -> screen.findViewById(R.id.layoutSuccess).getVisibility() == View.VISIBLE);
        assertEquals("Thank you, " + name + "! Your entry is in.", ShadowToast.getTextOfLatestToast());
        // A successful submit clears the shared-group flags, here the first one.
        assertFalse(Preferences.getBoolean(Preferences.SHARE_WIN_PREFS, Preferences.KEY_SHARED_GROUP_1));

        // Reopening the screen shows the finished entry instead of the form, with the submitted
        // name in its text.
        ShareAndWinActivity again = openShareWin();
        assertEquals(View.GONE, again.findViewById(R.id.layoutPending).getVisibility());
        assertTrue(((TextView) again.findViewById(R.id.txtDesc)).getText().toString().startsWith("Entry of " + name + " on "));
    }

    @Test
    public void aShareResultReachesTheScreenRecreatedMeanwhile() {
        // The controller is kept so the same activity can be recreated while its chooser is still
        // open.
        ActivityController<ShareAndWinActivity> controller = Robolectric.buildActivity(ShareAndWinActivity.class).setup();
        ShareAndWinActivity screen = controller.get();
        screen.findViewById(R.id.layoutTwo).performClick();
        ShadowActivity.IntentForResult[] chooser = new ShadowActivity.IntentForResult[1];
        TestBackend.waitFor(() -> (chooser[0] = shadowOf(screen).getNextStartedActivityForResult()) != null);
        // Recreation replaces the instance that started the chooser. The result must still be
        // recorded, so the group flag has to be saved in preferences and not kept only in the old
        // instance.
        ShareAndWinActivity recreated = controller.recreate().get();
        shadowOf(recreated).receiveResult(chooser[0].intent, Activity.RESULT_OK, null);
        assertTrue(Preferences.getBoolean(Preferences.SHARE_WIN_PREFS, Preferences.KEY_SHARED_GROUP_2));
    }

    @Test
    public void submitIsRefusedUntilSharedWithNameAndTenDigitNumber() {
        ShareAndWinActivity screen = openShareWin();
        // Submitting before sharing is refused first, even though the name and number are valid.
        submit(screen, "Tester", "9876543210");
        assertEquals("Please Share to all groups first", ShadowToast.getTextOfLatestToast());

        // the three groups shared in an earlier visit
        Preferences.putBoolean(Preferences.SHARE_WIN_PREFS, Preferences.KEY_SHARED_GROUP_1, true);
        Preferences.putBoolean(Preferences.SHARE_WIN_PREFS, Preferences.KEY_SHARED_GROUP_2, true);
        Preferences.putBoolean(Preferences.SHARE_WIN_PREFS, Preferences.KEY_SHARED_GROUP_3, true);
        // A name of only spaces counts as empty.
        submit(screen, "  ", "9876543210");
        assertEquals("Please Enter Name", ShadowToast.getTextOfLatestToast());
        // Nine digits are refused. The number must be exactly ten digits.
        submit(screen, "Tester", "987654321");
        assertEquals("Please Enter 10 Digit Paytm Number", ShadowToast.getTextOfLatestToast());

        // None of the refused submits created an entry, so the form is still pending.
        ShareAndWinActivity again = openShareWin();
        assertEquals(View.VISIBLE, again.findViewById(R.id.layoutPending).getVisibility());
    }

    @Test
    public void winnersIconListsTheWinnersInTwoColumns() {
        ShareAndWinActivity screen = openShareWin();
        screen.findViewById(R.id.imgWinnerList).performClick();
        // Tapping the icon starts the winners screen, and follow builds it.
        Activity winners = TestBackend.follow(screen);
        assertEquals(WinnerActivity.class, winners.getClass());
        RecyclerView grid = winners.findViewById(R.id.rvListWinner);
        // Waits for all four winners to be bound before checking the two-column grid and the names
        // in order.
        TestBackend.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 4);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(List.of("Asha K.", "Rahul M.", "Priya S.", "Vikram T."), TestBackend.texts(grid));
    }
}
