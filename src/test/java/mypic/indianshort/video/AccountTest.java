package mypic.indianshort.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ToggleButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import mypic.indianshort.video.activity.MainActivity;
import mypic.indianshort.video.activity.SettingActivity;
import mypic.indianshort.video.activity.SplashActivity;
import mypic.indianshort.video.fragment.MyEventFragment;

/** The user's own things: event reminders, push categories, video upload and feedback. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Rule
    public final TestBackend.Phone device = new TestBackend.Phone();

    private static BackendServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = TestBackend.start();
    }

    @Before
    public void phone() throws Exception {
        PhoneMediaStore.install();
    }

    @Test
    public void eventIsAddedEditedAndDeleted() {
        View events = openEvents();
        String name = "Asha " + System.nanoTime();
        Dialog add = click(events.findViewById(R.id.addEvent));
        ((EditText) add.findViewById(R.id.edName)).setText(name);
        pickDate(add, 2024, 2, 5);
        ((EditText) add.findViewById(R.id.edNote)).setText("Cake at six");
        add.findViewById(R.id.rbAnv).performClick();
        add.findViewById(R.id.txtSubmit).performClick();
        waitForToast("Event added.");
        assertEquals(List.of(name, "anniversary On 05 Mar", "Cake at six"), TestBackend.texts(row(events, name)));
        View delete = events.findViewById(R.id.delEvent);
        shadowOf(Looper.getMainLooper()).idle();
        int[] button = new int[2];
        int[] tabs = new int[2];
        delete.getLocationOnScreen(button);
        MainActivity.tabLayout.getLocationOnScreen(tabs);
        assertTrue(delete.isShown() && button[1] + delete.getHeight() <= tabs[1]);

        events.findViewById(R.id.editEvent).performClick();
        Dialog edit = click(row(events, name).findViewById(R.id.imgEdit));
        assertEquals(name, ((EditText) edit.findViewById(R.id.edName)).getText().toString());
        String newName = name + " B";
        ((EditText) edit.findViewById(R.id.edName)).setText(newName);
        ((EditText) edit.findViewById(R.id.edNote)).setText("Dinner");
        edit.findViewById(R.id.rbBd).performClick();
        edit.findViewById(R.id.txtUpdate).performClick();
        waitForToast("Event updated.");
        assertEquals(List.of(newName, "birthday On 05 Mar", "Dinner"), TestBackend.texts(row(events, newName)));
        assertNull(row(events, name));

        events.findViewById(R.id.delEvent).performClick();
        Dialog confirm = click(row(events, newName).findViewById(R.id.imgDel));
        confirm.findViewById(R.id.txtYes).performClick();
        waitForToast("Event deleted.");
        assertNull(row(events, newName));
    }

    @Test
    public void eventWithEmptyFieldsIsRefused() {
        View events = openEvents();
        Dialog add = click(events.findViewById(R.id.addEvent));
        add.findViewById(R.id.txtSubmit).performClick();
        assertEquals("Please Enter Event Name", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edName)).setText("Ravi");
        add.findViewById(R.id.txtSubmit).performClick();
        assertEquals("Please Select Event Date", ShadowToast.getTextOfLatestToast());
        pickDate(add, 2024, 6, 1);
        add.findViewById(R.id.txtSubmit).performClick();
        assertEquals("Please Enter Event Note", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isShowing());
    }

    @Test
    public void savedPushCategoriesLoadBack() {
        MainActivity main = openMain();
        main.navigationView.getMenu().performIdentifierAction(R.id.menuSetting, 0);
        SettingActivity settings = openSettings(main);
        ToggleButton toggle = settings.findViewById(R.id.toggleMainPush);
        if (!toggle.isChecked()) {
            toggle.performClick();
        }
        RecyclerView list = settings.findViewById(R.id.rvListCategory);
        TestBackend.waitFor(() -> list.findViewHolderForAdapterPosition(4) != null);
        for (int i = 0; i < 5; i++) {
            CheckBox box = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.chkCategory);
            if (box.isChecked() != (i == 1 || i == 2)) {
                box.performClick();
            }
        }
        settings.findViewById(R.id.txtSave).performClick();
        waitForToast("Notification settings saved.");

        shadowOf(main).clickMenuItem(R.id.action_setting);
        SettingActivity again = openSettings(main);
        assertTrue(((ToggleButton) again.findViewById(R.id.toggleMainPush)).isChecked());
        assertEquals(List.of("Sad", "Festival"), checkedCategories(again));
    }

    @Test
    public void switchingNotificationsOffIsSaved() {
        MainActivity main = openMain();
        shadowOf(main).clickMenuItem(R.id.action_setting);
        SettingActivity settings = openSettings(main);
        ToggleButton toggle = settings.findViewById(R.id.toggleMainPush);
        if (!toggle.isChecked()) {
            toggle.performClick();
        }
        toggle.performClick();
        settings.findViewById(R.id.txtSave).performClick();
        waitForToast("Notification settings saved.");

        shadowOf(main).clickMenuItem(R.id.action_setting);
        SettingActivity again = openSettings(main);
        assertFalse(((ToggleButton) again.findViewById(R.id.toggleMainPush)).isChecked());
        assertFalse(again.findViewById(R.id.layoutCategoryList).isShown());
    }

    @Test
    public void uploadIsStoredUnderItsTitle() throws Exception {
        File video = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "clip.mp4");
        video.getParentFile().mkdirs();
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "color=c=blue:s=64x64:d=1", "-pix_fmt", "yuv420p", video.getAbsolutePath()).inheritIO().start();
        assertEquals(0, ffmpeg.waitFor());
        Uri picked = PhoneMediaStore.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);
        MainActivity main = openMain();
        Dialog upload = drawer(main, R.id.menuUpload);
        String title = "My clip " + System.nanoTime();
        ((EditText) upload.findViewById(R.id.edTitle)).setText(title);
        upload.findViewById(R.id.layoutUpload).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(TestBackend.texts(upload.getWindow().getDecorView()).contains(video.getAbsolutePath()));
        upload.findViewById(R.id.txtUpload).performClick();
        waitForToast("Your video \"" + title + "\" is uploaded.");
        assertFalse(upload.isShowing());
        Map<String, Object> stored = find(server.getUploads(), title);
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(new File((String) stored.get("file")).toPath()));
    }

    @Test
    public void uploadWithoutTitleOrVideoIsRefused() {
        MainActivity main = openMain();
        Dialog upload = drawer(main, R.id.menuUpload);
        upload.findViewById(R.id.txtUpload).performClick();
        assertEquals("Please Enter Video title", ShadowToast.getTextOfLatestToast());
        ((EditText) upload.findViewById(R.id.edTitle)).setText("No video");
        upload.findViewById(R.id.txtUpload).performClick();
        assertEquals("Please select video", ShadowToast.getTextOfLatestToast());
        assertTrue(upload.isShowing());
    }

    @Test
    public void feedbackIsStored() {
        MainActivity main = openMain();
        Dialog feedback = drawer(main, R.id.menuFeedBack);
        String title = "Slow render " + System.nanoTime();
        ((EditText) feedback.findViewById(R.id.edTitle)).setText(title);
        ((EditText) feedback.findViewById(R.id.edDescription)).setText("It takes a minute.");
        feedback.findViewById(R.id.txtUpdate).performClick();
        waitForToast("Thank you for your feedback.");
        assertEquals("It takes a minute.", find(server.getFeedback(), title).get("description"));
    }

    @Test
    public void feedbackWithEmptyFieldsIsRefused() {
        MainActivity main = openMain();
        Dialog feedback = drawer(main, R.id.menuFeedBack);
        feedback.findViewById(R.id.txtUpdate).performClick();
        assertEquals("Please Enter feedback title", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.edTitle)).setText("Idea");
        feedback.findViewById(R.id.txtUpdate).performClick();
        assertEquals("Please Enter feedback Description", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isShowing());
    }

    private static MainActivity openMain() {
        Activity next = TestBackend.follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        return (MainActivity) (next instanceof MainActivity ? next : TestBackend.follow(next));
    }

    /** The third tab, once its list has loaded. */
    private static View openEvents() {
        MainActivity main = openMain();
        MainActivity.tabLayout.tabs.get(2).performClick();
        Fragment[] page = new Fragment[1];
        TestBackend.waitFor(() -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof MyEventFragment && fragment.getView() != null) {
                    page[0] = fragment;
                }
            }
            return page[0] != null && !MyEventFragment.progressDialog.isShowing();
        });
        return page[0].getView();
    }

    private static Dialog drawer(MainActivity main, int item) {
        main.navigationView.getMenu().performIdentifierAction(item, 0);
        return ShadowDialog.getLatestDialog();
    }

    private static Dialog click(View view) {
        view.performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void pickDate(Dialog dialog, int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) click(dialog.findViewById(R.id.edDate));
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown row whose name is the given one, or null. */
    private static View row(View events, String name) {
        RecyclerView list = events.findViewById(R.id.listEvent);
        if (list.getVisibility() != View.VISIBLE) {
            return null;
        }
        TestBackend.waitFor(() -> !list.isLayoutRequested());
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            int position = i;
            list.scrollToPosition(position);
            TestBackend.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            if (TestBackend.texts(row).get(0).equals(name)) {
                return row;
            }
        }
        return null;
    }

    private static SettingActivity openSettings(MainActivity main) {
        SettingActivity settings = (SettingActivity) TestBackend.follow(main);
        RecyclerView list = settings.findViewById(R.id.rvListCategory);
        // the rows are laid out only while the saved switch shows the list
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5
                && (!list.isShown() || list.findViewHolderForAdapterPosition(4) != null));
        return settings;
    }

    private static List<String> checkedCategories(SettingActivity settings) {
        RecyclerView list = settings.findViewById(R.id.rvListCategory);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            CheckBox box = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.chkCategory);
            if (box.isChecked()) {
                names.add(box.getText().toString());
            }
        }
        return names;
    }

    private static void waitForToast(String text) {
        TestBackend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Map<String, Object> find(List<Map<String, Object>> stored, String title) {
        for (Map<String, Object> entry : stored) {
            if (title.equals(entry.get("title"))) {
                return entry;
            }
        }
        throw new AssertionError("nothing stored under " + title);
    }
}
