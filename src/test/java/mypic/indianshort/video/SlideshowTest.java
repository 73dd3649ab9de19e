/*
 * Robolectric tests of the slideshow path, from photos to a finished video. The path runs splash,
 * main list, template download, "use now", gallery selection, arranging, render, share screen and
 * creations list, and the tests also cover deleting, editing, failed renders and invalid
 * templates. Each test starts with an empty PhoneMediaStore, and photo writes real JPEGs into it.
 * ffmpeg runs as an external process to make small MP4 files, so it must be on the test machine's
 * PATH. The helpers chain screens: follow builds the activity the last screen started, open
 * registers the intent's video with the shadow media player before building, and returnResult
 * hands a finished screen's result back to its caller. waitLong polls with a five-minute limit for
 * rendering.
 */
package mypic.indianshort.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.effect.EventItem;
import app.magical.video.adapter.VideoAdapter;
import ui.editor.adapters.DragAdapter;

import mypic.indianshort.video.activity.GallaryActivity;
import mypic.indianshort.video.activity.MainActivity;
import mypic.indianshort.video.activity.MultiPhotoActivity;
import mypic.indianshort.video.activity.MyCreationActivity;
import mypic.indianshort.video.activity.MyTemplateActivity;
import mypic.indianshort.video.activity.SplashActivity;
import mypic.indianshort.video.edit.editimage.EditImageActivity;
import mypic.indianshort.video.fragment.CreationFragment;
import mypic.indianshort.video.photoedit.activities.RenderActivity;
import mypic.indianshort.video.photoedit.activities.ShareActivity;
import mypic.indianshort.video.photoedit.activities.SwipeMyPicActivity;
import mypic.indianshort.video.utils.CustomMethods;

@RunWith(RobolectricTestRunner.class)
public class SlideshowTest {
    @Rule
    public final TestBackend.Phone device = new TestBackend.Phone();

    @Before
    public void phone() throws Exception {
        // Clears the media table so the gallery lists only the photos this test adds.
        PhoneMediaStore.install();
    }

    @Test
    public void threePhotosBecomeAVideoInTheCreationsFolder() throws Exception {
        // Three 300 x 400 JPEGs, each a different solid colour, in one folder, so the gallery
        // shows them as one album.
        List<File> photos = List.of(photo("beach.jpg", 0xFF2196F3), photo("hill.jpg", 0xFF4CAF50), photo("city.jpg", 0xFFFF9800));
        MainActivity main = mainScreen();
        MultiPhotoActivity multi = useNow(main, downloadFirstTemplate(main));
        // lastIndex is zero-based, so 2 means the template has three photo slots.
        assertEquals(3, multi.overlayEffect.lastIndex + 1);
        SwipeMyPicActivity swipe = pickPhotos(multi, photos);
        assertEquals(3, swipe.recyclerView.getAdapter().getItemCount());

        // Next opens a choice dialog. imgRender renders right away with the watermark, which
        // isWaterMark confirms below.
        swipe.nextBtn.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imgRender).performClick();
        RenderActivity render = (RenderActivity) TestBackend.follow(swipe);
        assertTrue(render.isWaterMark);
        // The render runs for real, so the share intent is awaited with the long timeout. Its
        // "path" extra names the video.
        Intent result = next(render);
        File video = new File(result.getStringExtra("path"));
        assertEquals(new File(CustomMethods.getDcimFolder(render)), video.getParentFile());
        // Bytes 4 to 7 of an MP4 file hold the type of its first box, "ftyp" in the ISO base media
        // format.
        assertEquals("ftyp", header(video));

        ShareActivity share = (ShareActivity) open(result, video.getPath());
        TestBackend.waitFor(() -> share.mVideoView.isPlaying());
        share.cardCreation.performClick();
        MyCreationActivity creations = (MyCreationActivity) TestBackend.follow(share);
        // The new video is listed first among the creations.
        assertEquals(video.getName(), ((VideoAdapter.VideoViewHolder) holder(creations.creationList, 0)).songName.getText().toString());
    }

    @Test
    public void fewerPhotosThanSlotsAreRepeatedAndTwoStay() throws Exception {
        File beach = photo("beach.jpg", 0xFF2196F3), hill = photo("hill.jpg", 0xFF4CAF50);
        MainActivity main = mainScreen();
        MultiPhotoActivity multi = useNow(main, downloadFirstTemplate(main));
        SwipeMyPicActivity swipe = pickPhotos(multi, List.of(beach, hill));
        // Two photos fill three slots by repeating from the start: beach, hill, beach.
        List<String> paths = List.of(beach.getPath(), hill.getPath(), beach.getPath());
        assertEquals(paths, swipe.getIntent().getSerializableExtra("processingImages"));

        ((DragAdapter.DragViewHolder) holder(swipe.recyclerView, 0)).deleteView.performClick();
        // Deleting one of only two photos is refused with this toast, and both photos stay.
        assertEquals("Minimum 2 Photos", ShadowToast.getTextOfLatestToast());
        assertEquals(2, swipe.recyclerView.getAdapter().getItemCount());

        // the watched ad never fills, so the video is made without the watermark at once
        swipe.nextBtn.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imgWatch).performClick();
        Intent render = shadowOf(swipe).getNextStartedActivity();
        assertEquals(RenderActivity.class.getName(), render.getComponent().getClassName());
        // The extra defaults to true here, so the assertion also fails if the extra is missing.
        assertFalse(render.getBooleanExtra("isWaterMArk", true));
        assertEquals(paths, render.getSerializableExtra("processingImages"));
    }

    @Test
    public void anEditedPhotoReplacesItsOriginalAndADeletedOneIsGone() throws Exception {
        File beach = photo("beach.jpg", 0xFF2196F3), hill = photo("hill.jpg", 0xFF4CAF50), city = photo("city.jpg", 0xFFFF9800);
        MainActivity main = mainScreen();
        SwipeMyPicActivity swipe = pickPhotos(useNow(main, downloadFirstTemplate(main)), List.of(beach, hill, city));

        ((DragAdapter.DragViewHolder) holder(swipe.recyclerView, 1)).editView.performClick();
        // Editing the photo at position 1 (hill) opens the image editor.
        Activity editor = TestBackend.follow(swipe);
        assertEquals(EditImageActivity.class, editor.getClass());
        clickText(editor.findViewById(android.R.id.content), "Save");
        // Hands the editor's result back to the arranging screen, which puts the edited file in
        // place of hill.
        returnResult(swipe, editor);
        String edited = editor.getIntent().getStringExtra(EditImageActivity.OUTPUT_PATH);

        ((DragAdapter.DragViewHolder) holder(swipe.recyclerView, 0)).deleteView.performClick();
        // After beach at position 0 is deleted, edited and city remain, and they repeat across
        // three slots as edited, city, edited.
        swipe.nextBtn.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imgRender).performClick();
        Intent render = shadowOf(swipe).getNextStartedActivity();
        assertEquals(List.of(edited, city.getPath(), edited), render.getSerializableExtra("processingImages"));
    }

    @Test
    public void aFailedRenderOpensNoShareScreen() throws Exception {
        List<File> photos = List.of(photo("beach.jpg", 0xFF2196F3), photo("hill.jpg", 0xFF4CAF50), photo("city.jpg", 0xFFFF9800));
        MainActivity main = mainScreen();
        MultiPhotoActivity multi = useNow(main, downloadFirstTemplate(main));
        // the template's video is gone from the phone before the render
        assertTrue(new File(CustomMethods.getVideoPath(main, multi.creation.getVideoUrl())).delete());
        SwipeMyPicActivity swipe = pickPhotos(multi, photos);
        swipe.nextBtn.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imgRender).performClick();
        RenderActivity render = (RenderActivity) TestBackend.follow(swipe);
        // The progress layout shows while the render runs.
        assertEquals(View.VISIBLE, render.progressLayout.getVisibility());
        waitLong(() -> render.progressLayout.getVisibility() == View.GONE);
        // When the render fails, the progress layout goes away, no share screen is started and the
        // creations folder stays empty.
        assertEquals(null, shadowOf(render).getNextStartedActivity());
        assertEquals(0, new File(CustomMethods.getDcimFolder(render)).list().length);
    }

    @Test
    public void aTemplateWhoseEffectLacksAKeyClosesBothScreens() {
        EventItem template = new EventItem();
        // The effect's only seconddetails entry has just "sec" and "color1".
        template.setEffectJson("{\"overlaytype\":\"same\",\"seconddetails\":[{\"sec\":\"3\",\"color1\":\"#ffffff\"}]}");
        Intent intent = new Intent(mainScreen(), SwipeMyPicActivity.class)
                .putExtra("mList", template).putExtra("processingImages", new ArrayList<>(List.of("beach.jpg")));
        // Both the arranging screen and the render screen finish at once on this template, and the
        // render screen shows the toast.
        assertTrue(Robolectric.buildActivity(SwipeMyPicActivity.class, intent).setup().get().isFinishing());
        RenderActivity render = Robolectric.buildActivity(RenderActivity.class, intent).setup().get();
        assertTrue(render.isFinishing());
        assertEquals("This template cannot be used", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theShareScreenSendsTheVideoToAnInstalledApp() throws Exception {
        File video = new File(CustomMethods.getDcimFolder(RuntimeEnvironment.getApplication()), "MyPic_share.mp4");
        video.getParentFile().mkdirs();
        // Makes a one-second 72 x 128 solid-colour MP4 from ffmpeg's lavfi colour source.
        ffmpeg("-f", "lavfi", "-i", "color=c=blue:s=72x128:d=1", video.getPath());
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        EventItem template = new EventItem();
        template.setName("Love Forever");
        MainActivity main = mainScreen();
        Intent intent = new Intent(main, ShareActivity.class)
                .putExtra("mList", template).putExtra("path", video.getPath()).putExtra("isAfterSave", true);
        ShareActivity share = (ShareActivity) open(intent, video.getPath());
        assertEquals("Love Forever", share.txtSongName.getText().toString());
        TestBackend.waitFor(() -> share.mVideoView.isPlaying());

        // The button shows because a package with that name is installed in this test. Its intent
        // streams the file URI of the video.
        assertTrue(share.whatsappButton.isShown());
        share.whatsappButton.performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(Uri.fromFile(video), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        share.facebookButton.performClick();
        // No package for that button is installed, so it only shows a toast.
        assertEquals("Facebook is not installed", ShadowToast.getTextOfLatestToast());
        share.moreButton.performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // More wraps the same stream in a system chooser.
        assertEquals(Uri.fromFile(video), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backOnTheShareScreenLeavesItForTheMainScreen() {
        String video = new File(CustomMethods.getDcimFolder(RuntimeEnvironment.getApplication()), "MyPic_back.mp4").getPath();
        Intent intent = new Intent(mainScreen(), ShareActivity.class).putExtra("mList", new EventItem()).putExtra("path", video);
        ShareActivity share = (ShareActivity) open(intent, video);
        // Back must leave the share screen for the main screen, not return to the screen before
        // it.
        share.onBackPressed();
        assertTrue(share.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCreationIsListedSharedAndDeleted() throws Exception {
        File video = new File(CustomMethods.getDcimFolder(RuntimeEnvironment.getApplication()), "MyPic_listed.mp4");
        video.getParentFile().mkdirs();
        ffmpeg("-f", "lavfi", "-i", "color=c=red:s=72x128:d=1", video.getPath());
        MainActivity main = mainScreen();
        // Finds the creations tab among the main screen's fragments. The video saved above is its
        // first row.
        CreationFragment tab = (CreationFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof CreationFragment).findFirst().get();
        assertEquals("MyPic_listed.mp4", ((VideoAdapter.VideoViewHolder) holder(tab.recyclerView, 0)).songName.getText().toString());

        // Opens the creations screen through the static drawer's menu item.
        MainActivity.navigationView.getMenu().performIdentifierAction(R.id.menuCreation, 0);
        MyCreationActivity creations = (MyCreationActivity) TestBackend.follow(main);
        VideoAdapter.VideoViewHolder row = (VideoAdapter.VideoViewHolder) holder(creations.creationList, 0);
        assertEquals("MyPic_listed.mp4", row.songName.getText().toString());
        assertTrue(row.songName.isShown() && row.whatsappButton.isShown() && row.shareVideoButton.isShown() && row.deleteButton.isShown());
        row.whatsappButton.performClick();
        // No package is installed in this test, so the button only shows a toast.
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
        row.shareVideoButton.performClick();
        Intent chooser = shadowOf(creations).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(video), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Delete removes the file from disk, shows a toast and empties the list.
        row.deleteButton.performClick();
        assertFalse(video.exists());
        assertEquals("Successfully Delete", ShadowToast.getTextOfLatestToast());
        assertEquals(0, creations.creationList.getAdapter().getItemCount());
    }

    @Test
    public void anErrorOnAnotherThreadStillReachesTheSystemHandler() throws Exception {
        // The previous default handler is kept so the finally block can put it back for later
        // tests.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> reached = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> reached.add(error));
        try {
            MainActivity main = mainScreen();
            // With the template screen open, an exception on another thread must still reach the
            // default handler set here.
            useNow(main, downloadFirstTemplate(main));
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("broken");
            });
            worker.start();
            // join makes sure the thread has died and its exception has been handled before the
            // count is checked.
            worker.join();
            assertEquals(1, reached.size());
            assertEquals("broken", reached.get(0).getMessage());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void creationsAreListedNewestFirst() throws Exception {
        File older = new File(CustomMethods.getDcimFolder(RuntimeEnvironment.getApplication()), "MyPic_older.mp4");
        File newer = new File(older.getParentFile(), "MyPic_newer.mp4");
        older.getParentFile().mkdirs();
        ffmpeg("-f", "lavfi", "-i", "color=c=red:s=72x128:d=1", older.getPath());
        ffmpeg("-f", "lavfi", "-i", "color=c=blue:s=72x128:d=1", newer.getPath());
        // saved on a Thursday, then on the Monday after
        assertTrue(older.setLastModified(Instant.parse("2026-12-10T12:00:00Z").toEpochMilli()));
        // The file with the later modification time must come first, whatever the order the files
        // were written in.
        assertTrue(newer.setLastModified(Instant.parse("2026-12-14T12:00:00Z").toEpochMilli()));
        CreationFragment tab = (CreationFragment) mainScreen().getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof CreationFragment).findFirst().get();
        assertEquals("MyPic_newer.mp4", ((VideoAdapter.VideoViewHolder) holder(tab.recyclerView, 0)).songName.getText().toString());
    }

    @Test
    public void aDownloadedTemplateIsListedAndOpensTheSlideshow() throws Exception {
        MainActivity main = mainScreen();
        VideoAdapter.VideoViewHolder downloaded = downloadFirstTemplate(main);
        String name = downloaded.songName.getText().toString();
        MainActivity.navigationView.getMenu().performIdentifierAction(R.id.menuTemplate, 0);
        MyTemplateActivity templates = (MyTemplateActivity) TestBackend.follow(main);
        VideoAdapter.VideoViewHolder row = (VideoAdapter.VideoViewHolder) holder(templates.templateList, 0);
        assertEquals(name, row.songName.getText().toString());
        // Only the downloaded template is listed, showing its name and the use-now button.
        assertTrue(row.songName.isShown() && row.useNowButton.isShown());

        MultiPhotoActivity multi = useNow(templates, row);
        assertEquals(name, multi.songNameText.getText().toString());
        assertEquals(3, multi.overlayEffect.lastIndex + 1);
        // The template screen reached from this list shows the same name and three slots, and its
        // preview plays.
        TestBackend.waitFor(() -> multi.videoView.isPlaying());
    }

    /**
     * Writes a 300 x 400 JPEG under Pictures/Trip and registers it as an image in PhoneMediaStore,
     * which makes it visible to the gallery.
     */
    private static File photo(String name, int color) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Pictures/Trip/" + name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PhoneMediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file);
        return file;
    }

    private static void ffmpeg(String... args) throws Exception {
        // -y overwrites an existing output, and -loglevel error keeps the output quiet. A non-zero
        // exit code fails the test.
        List<String> command = new ArrayList<>(List.of("ffmpeg", "-y", "-loglevel", "error"));
        command.addAll(List.of(args));
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
    }

    /**
     * Reads the first 8 bytes, a box's size followed by its type, and returns the 4 type bytes as
     * text.
     */
    private static String header(File video) throws Exception {
        byte[] bytes = new byte[8];
        try (FileInputStream in = new FileInputStream(video)) {
            assertEquals(8, in.read(bytes));
        }
        return new String(bytes, 4, 4, "US-ASCII");
    }

    private static MainActivity mainScreen() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // follow is applied twice to go from the splash to the main screen.
        return (MainActivity) TestBackend.follow(TestBackend.follow(splash));
    }

    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // Rows are bound asynchronously, so this waits until the adapter exists and the row at
        // that position is laid out.
        TestBackend.waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Downloads the first template of the home list through its row, and returns the row. */
    private static VideoAdapter.VideoViewHolder downloadFirstTemplate(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.content_main_2).findViewById(R.id.listVideo);
        ((VideoAdapter.VideoViewHolder) holder(list, 0)).downloadButton.performClick();
        TestBackend.waitFor(() -> ((VideoAdapter.VideoViewHolder) holder(list, 0)).useNowButton.getVisibility() == View.VISIBLE);
        return (VideoAdapter.VideoViewHolder) holder(list, 0);
    }

    /** Use now on a row; the template's preview plays as a phone would stream it. */
    private static MultiPhotoActivity useNow(Activity screen, VideoAdapter.VideoViewHolder row) {
        row.useNowButton.performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // The template travels in the "mList" extra, and its video URL is what open registers for
        // playback.
        EventItem template = (EventItem) intent.getSerializableExtra("mList");
        return (MultiPhotoActivity) open(intent, template.getVideoUrl());
    }

    /** Picks the photos in the gallery in this order, and returns the arranging screen that follows. */
    private static SwipeMyPicActivity pickPhotos(MultiPhotoActivity multi, List<File> photos) {
        // The camera layout opens the gallery. The first album is opened, and then each photo is
        // tapped in the given order.
        multi.cameraLayout.performClick();
        GallaryActivity gallery = (GallaryActivity) TestBackend.follow(multi);
        holder(gallery.gridViewAlbum, 0).itemView.performClick();
        for (File photo : photos) {
            // Every grid item whose path matches is tapped, so a photo listed twice would be
            // tapped twice.
            for (int i = 0; i < gallery.listItems.size(); i++) {
                if (gallery.listItems.get(i).getPath().equals(photo.getPath())) {
                    holder(gallery.gridViewListAlbum, i).itemView.performClick();
                }
            }
        }
        assertEquals("Selected: " + photos.size(), gallery.txtTotalImage.getText().toString());
        gallery.btnDone.performClick();
        // The gallery's result goes back to the template screen, which then starts the arranging
        // screen built by follow.
        returnResult(multi, gallery);
        return (SwipeMyPicActivity) TestBackend.follow(multi);
    }

    /**
     * Searches only touchable views and clicks the first whose text equals the given text. It
     * throws an AssertionError if there is none.
     */
    private static void clickText(View view, String text) {
        for (View child : view.getTouchables()) {
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    private static void returnResult(Activity caller, Activity callee) {
        // The callee's own intent is the one the caller started, which is how receiveResult finds
        // the matching request.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** Opens the screen of the intent, whose video the phone's media framework can play. */
    private static Activity open(Intent intent, String video) {
        // Robolectric's media player rejects a data source with no registered media info. This
        // registers an 8-second duration with no preparation delay, so the screen's video can
        // play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(video)),
                new ShadowMediaPlayer.MediaInfo(8000, 0));
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            // An unknown class name means a broken intent, so the test fails.
            throw new AssertionError(e);
        }
    }

    /** Waits until the activity starts another one, and returns that intent. */
    private static Intent next(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitLong(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** TestBackend.waitFor with the time a render takes (five minutes). */
    private static void waitLong(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 300,000 ms of real time.
        long end = System.currentTimeMillis() + 300_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round advances the main looper by 50 ms and then sleeps 20 ms of real time, so
            // work on other threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
