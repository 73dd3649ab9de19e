/*
 * Robolectric tests for the mask video editor. template() builds a template item pointing at the
 * test backend, copies its video onto the phone and gives its probed length to the player and
 * metadata shadows. Tests then open VideoEditActivity, pick a photo by answering the pick intent,
 * drag it inside the mask view and render, checking the output with the host ffprobe and ffmpeg.
 * The backend starts once for the class, and each test first runs the splash screen until the
 * watermark file exists. The PhoneImagesMedia shadow makes getBitmap decode the actual picture.
 */
package mypic.indianshort.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;


import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;

import app.effect.EventItem;

import mypic.indianshort.video.activity.MyCreationActivity;
import mypic.indianshort.video.activity.SplashActivity;
import mypic.indianshort.video.activity.VideoEditActivity;
import mypic.indianshort.video.utils.CustomMethods;
import mypic.indianshort.video.view.MaskImageView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MaskVideoTest.PhoneImagesMedia.class)
public class MaskVideoTest {
    @Rule
    public final TestBackend.Phone device = new TestBackend.Phone();

    /**
     * Set once in backend() and shared by every test's URLs.
     */
    private static String base;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void backend() throws Exception {
        base = TestBackend.start().getBaseUrl();
    }

    @Before
    public void phone() throws Exception {
        // Each test needs the splash screen to have moved on and the watermark file to exist; the
        // render test later checks the watermark's pixels.
        PhoneMediaStore.install();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestBackend.waitFor(() -> shadowOf(splash).getNextStartedActivity() != null);
        TestBackend.waitFor(() -> new File(CustomMethods.getWatermarkPath(app, false)).exists());
    }

    /** The phone's MediaStore.Images.Media.getBitmap decodes the picture (the host's answers a blank 100x100 one). */
    @Implements(MediaStore.Images.Media.class)
    public static class PhoneImagesMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // The stream is closed after decoding; BitmapFactory returns null for data it cannot
            // decode.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /** Template 4 as the template list makes it, its video already downloaded by the list. */
    private EventItem template(String frame) throws Exception {
        EventItem item = new EventItem();
        item.setId("4");
        item.setName("Rose Garden");
        item.setThumbPath(base + "media/templates/4-preview.png");
        item.setThumb(base + "media/templates/4-thumb.png");
        item.setVideoUrl(base + "media/templates/4.mp4");
        item.setMask(base + "media/templates/4-mask.png");
        item.setFrame(frame);
        // The video is copied to the path CustomMethods.getVideoPath gives for its URL. Files.copy
        // fails if a file is already there.
        File video = new File(CustomMethods.getVideoPath(app, item.getVideoUrl()));
        video.getParentFile().mkdirs();
        try (InputStream in = new URL(item.getVideoUrl()).openStream()) {
            Files.copy(in, video.toPath());
        }
        // ffprobe prints the length in seconds, for example "12.5", which becomes 12500 ms. Both
        // shadows get it so the player and the metadata reader agree.
        String seconds = run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", video.getPath());
        int duration = Math.round(Float.parseFloat(seconds.trim()) * 1000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(duration, 0));
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video.getPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration));
        return item;
    }

    /**
     * Puts a file on the phone before the screen opens; Files.copy fails if the target already
     * exists.
     */
    private static void download(String url, String path) throws Exception {
        new File(path).getParentFile().mkdirs();
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, new File(path).toPath());
        }
    }

    /**
     * The item travels in the "mList" extra; the screen is returned only once its video plays.
     */
    private VideoEditActivity open(EventItem item) {
        Intent intent = new Intent(app, VideoEditActivity.class).putExtra("mList", item);
        VideoEditActivity screen = Robolectric.buildActivity(VideoEditActivity.class, intent).setup().get();
        TestBackend.waitFor(() -> screen.videoView.isPlaying());
        return screen;
    }

    /**
     * A 300x400 blue JPEG in the public Pictures folder, registered as image/jpeg; the content Uri
     * from the store is what the pick returns.
     */
    private static Uri photoOnThePhone() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        File photo = new File(pictures, "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return PhoneMediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo,
                MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
    }

    private static void pickPhoto(VideoEditActivity screen, Uri photo) {
        screen.findViewById(R.id.layoutCamera).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
    }

    /**
     * Down, move and up, 50 ms apart; for example, going from (100, 100) to (120, 130) moves by
     * (20, 30).
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /**
     * stdout is read as ISO-8859-1, which maps each byte to one char, so getBytes with the same
     * charset restores raw pixel bytes. A non-zero exit fails with the command line as the
     * message.
     */
    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String out = new String(process.getInputStream().readAllBytes(), "ISO-8859-1");
        assertEquals(String.join(" ", command), 0, process.waitFor());
        return out;
    }

    @Test
    public void pickedPhotoInTheMaskRendersToAnMp4WithTheShareButtons() throws Exception {
        EventItem item = template(base + "media/templates/4-frame.png");
        VideoEditActivity screen = open(item);
        assertFalse(screen.progressDownload.isShown());
        assertTrue(CustomMethods.hasMaskFile(app, item.getMaskUrl()));
        assertTrue(CustomMethods.hasFrameFile(app, item.getFrameUrl()));

        pickPhoto(screen, photoOnThePhone());
        // The picked bitmap keeps the photo's shape: 300 / 400 = 0.75.
        assertEquals(300f / 400f, (float) screen.pickedBitmap.getWidth() / screen.pickedBitmap.getHeight(), 0.01f);
        assertEquals(View.VISIBLE, screen.maskView.getVisibility());
        assertTrue(screen.maskView.hasFrame);
        drag(screen.maskView, 100, 100, 120, 130);
        float[] moved = new float[9];
        screen.maskView.matrix.getValues(moved);
        // Matrix entries 2 and 5 are the x and y translation, and they must equal the drag's
        // deltas: 120-100 and 130-100.
        assertArrayEquals(new float[]{20, 30}, new float[]{moved[2], moved[5]}, 0.01f);

        screen.findViewById(R.id.layoutRender).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imgRender).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutProgress).getVisibility());
        TestBackend.waitFor(() -> screen.findViewById(R.id.layoutShare).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.layoutProgress).getVisibility());
        // The render must log a progress line ending in "==> 100%".
        assertTrue(ShadowLog.getLogsForTag(VideoEditActivity.logTag).stream().anyMatch(log -> log.msg.endsWith("==> 100%")));

        File output = new File(screen.outputPath);
        // The output must be 360 wide and 640 tall.
        assertEquals("360,640", run("ffprobe", "-v", "error", "-select_streams", "v:0",
                "-show_entries", "stream=width,height", "-of", "csv=p=0", output.getPath()).trim());
        // the watermark (light on the template's black ground) sits bottom right
        byte[] mark = run("ffmpeg", "-v", "error", "-i", output.getPath(), "-frames:v", "1",
                "-vf", "format=gray,crop=1:1:280:600", "-f", "rawvideo", "-").getBytes("ISO-8859-1");
        // That 1x1 grey sample at (280, 600) must be brighter than 120 on the 0-255 scale.
        assertTrue((mark[0] & 0xff) > 120);

        // The chooser's send intent must carry the output file. The creation button must then open
        // MyCreationActivity.
        screen.findViewById(R.id.imgMore).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(output), share.getParcelableExtra(Intent.EXTRA_STREAM));
        screen.findViewById(R.id.layoutCreation).performClick();
        TestBackend.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MyCreationActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A drag on a mask view that has no photo and no mask yet must pass without error and leave no
     * bitmap.
     */
    @Test
    public void maskViewTouchedBeforeItsPhotoAndMaskAreSetTakesTheTouch() {
        MaskImageView mask = new MaskImageView(app, null);
        drag(mask, 100, 100, 120, 130);
        assertNull(mask.getBitmap());
    }

    /**
     * With no frame, the mask is scaled so its height is the screen height minus 120, and its
     * width stays within the screen.
     */
    @Test
    public void aMaskTallerThanTheScreenIsFittedToItsHeight() throws Exception {
        VideoEditActivity screen = open(template("NA"));
        pickPhoto(screen, photoOnThePhone());
        DisplayMetrics display = screen.getResources().getDisplayMetrics();
        assertEquals(display.heightPixels - 120, screen.maskView.maskBitmap.getHeight());
        assertTrue(screen.maskView.maskBitmap.getWidth() <= display.widthPixels);
    }

    /**
     * If the frame file is already on the phone, the screen must not be left with its dialog
     * showing.
     */
    @Test
    public void aFrameAlreadyOnThePhoneStillOpensThePlayer() throws Exception {
        EventItem item = template(base + "media/templates/4-frame.png");
        download(item.getFrameUrl(), CustomMethods.getFramePath(app, item.getFrameUrl()));
        VideoEditActivity screen = open(item);
        assertFalse(screen.dialog.isShowing());
    }

    /**
     * If the mask file is already on the phone, the frame must still be fetched and used once a
     * photo is picked.
     */
    @Test
    public void aMaskAlreadyOnThePhoneStillFetchesTheFrame() throws Exception {
        EventItem item = template(base + "media/templates/4-frame.png");
        download(item.getMaskUrl(), CustomMethods.getMaskPath(app, item.getMaskUrl()));
        VideoEditActivity screen = open(item);
        assertTrue(CustomMethods.hasFrameFile(app, item.getFrameUrl()));
        pickPhoto(screen, photoOnThePhone());
        assertTrue(screen.maskView.hasFrame);
    }

    /**
     * With a frame of "NA", only the mask is fetched: neither "NA" nor the frame URL may get a
     * source folder, and the mask view has no frame.
     */
    @Test
    public void templateWithoutFrameDownloadsOnlyTheMask() throws Exception {
        EventItem item = template("NA");
        VideoEditActivity screen = open(item);
        assertTrue(CustomMethods.hasMaskFile(app, item.getMaskUrl()));
        assertFalse(new File(CustomMethods.getSourceFolder(app, "NA")).exists());
        assertFalse(new File(CustomMethods.getSourceFolder(app, base + "media/templates/4-frame.png")).exists());

        pickPhoto(screen, photoOnThePhone());
        assertEquals(View.VISIBLE, screen.maskView.getVisibility());
        assertFalse(screen.maskView.hasFrame);
    }

    /**
     * Tapping favourite switches the icon, and a fresh screen for the same template must show it
     * already marked.
     */
    @Test
    public void favouriteToggleIsKeptForTheTemplate() throws Exception {
        EventItem item = template(base + "media/templates/4-frame.png");
        VideoEditActivity screen = open(item);
        ImageView favourite = screen.findViewById(R.id.imgFavorite);
        assertEquals(R.mipmap.icon_favorites, shadowOf(favourite.getDrawable()).getCreatedFromResId());
        screen.findViewById(R.id.layoutFavorite).performClick();
        assertEquals(R.mipmap.icon_favorites_2, shadowOf(favourite.getDrawable()).getCreatedFromResId());

        VideoEditActivity again = open(item);
        ImageView kept = again.findViewById(R.id.imgFavorite);
        assertEquals(R.mipmap.icon_favorites_2, shadowOf(kept.getDrawable()).getCreatedFromResId());
    }
}
