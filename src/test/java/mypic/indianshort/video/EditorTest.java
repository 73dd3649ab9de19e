/*
 * Robolectric tests that drive the video editor screen with real touch events and check what it
 * shows and writes. Before every test, `phone()` points external storage at one shared folder and
 * launches the app from `SplashActivity`. That launch installs the bundled effects and frames the
 * editor relies on. `openEditor` then renders a two-second clip with the host's ffmpeg and opens
 * the editor on it. Each test works one path from there: the sticker gestures, effects from the
 * bundle or the store, a text sticker from `TextActivity`, or rendering through
 * `CreateVideoActivity` to `ShareActivity`. The private helpers turn positions into touch events,
 * and they read the server and the rendered file directly.
 */
package mypic.indianshort.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;


import app.ads.AppConstants;
import app.effect.EventItem;
import app.effects.model.EffectListModel;
import app.sticker.touch.Sticker;
import app.sticker.touch.StickerIcon;
import mypic.indianshort.video.activity.SplashActivity;
import mypic.indianshort.video.photoedit.activities.CreateVideoActivity;
import mypic.indianshort.video.photoedit.activities.MyPicEffectStoreActivity;
import mypic.indianshort.video.photoedit.activities.ShareActivity;
import mypic.indianshort.video.photoedit.activities.TextActivity;
import mypic.indianshort.video.photoedit.activities.VideoEditorActivity;
import mypic.indianshort.video.utils.Preferences;

/**
 * Native graphics mode gives bitmaps and canvases real pixels. Without it, the drawn frames that
 * place the sticker icons would do nothing, and the background pixel read from the text sticker
 * would have no colour to check.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * JUnit applies the instance rule around every test, so each test gets its own `Phone` from
     * `TestBackend`.
     */
    @Rule
    public final TestBackend.Phone device = new TestBackend.Phone();

    /** The phone's shared storage, the same for every start of the app (EffectPaths keeps paths in it). */
    private static Path storage;
    /**
     * Set again in `phone()` before every test, so it is always the current test's application.
     */
    private Application app;

    @BeforeClass
    public static void backend() throws Exception {
        // Created once for the whole class under the `target` folder relative to the working
        // directory, so every test's app start sees the same storage. `createTempDirectory` throws
        // if `target` does not exist.
        storage = Files.createTempDirectory(Path.of("target"), "phone-storage");
    }

    @Before
    public void phone() throws Exception {
        // This must run before any activity starts, so that paths the app keeps in storage resolve
        // into the same folder on every start.
        ShadowEnvironment.setExternalStorageDirectory(storage);
        app = RuntimeEnvironment.getApplication();
        // The start from the launcher: the main screen installs the effects, the logo frames and transparent.png.
        TestBackend.follow(TestBackend.follow(Robolectric.buildActivity(SplashActivity.class).setup().get()));
    }

    /**
     * The effect list shows the two bundled effects, and tapping the rain effect loads its gif as
     * the overlay. The one sticker added first is still the only sticker afterwards.
     */
    @Test
    public void theAppsOwnEffectsShowAndAnEffectTapAddsNoSticker() {
        VideoEditorActivity editor = openEditor();
        editor.stickerButton.performClick();
        addSticker(editor, 0);
        editor.effectButton.performClick();
        TestBackend.waitFor(() -> editor.toolList.getChildCount() == 2);
        File rain = new File(app.getFilesDir(), ".MyPicVideoAssets/effects/rain/rain.gif");
        // The test does not fix the order of `effectFiles`, so the tap position comes from the
        // first file's folder name. If that folder is `rain`, position 0 is tapped; otherwise rain
        // is at position 1.
        int index = editor.effectFiles.get(0).getParentFile().getName().equals("rain") ? 0 : 1;
        tapItem(editor, index);
        // The gif loads asynchronously, so `overlayPath` is only checked once `gifDrawable` is
        // set.
        TestBackend.waitFor(() -> editor.gifDrawable != null);
        assertEquals(rain.getAbsolutePath(), editor.overlayPath);
        assertEquals(1, editor.stickerView.stickers.size());
    }

    /**
     * The drag is checked on the sticker's mapped centre, which must move by exactly (30, 40)
     * within half a pixel. A tap on icon 0 then removes the sticker.
     */
    @Test
    public void stickerIsAddedMovedAndDeleted() {
        VideoEditorActivity editor = openEditor();
        Sticker sticker = addSticker(editor, 1);
        PointF before = center(sticker);
        drag(editor.stickerView, before.x, before.y, before.x + 30, before.y + 40);
        PointF after = center(sticker);
        assertEquals(before.x + 30, after.x, 0.5f);
        assertEquals(before.y + 40, after.y, 0.5f);

        // The icon centres are read only after a drawn frame, so they sit at the moved sticker and
        // not where it was before the drag.
        drawFrame(editor);
        StickerIcon delete = editor.stickerView.icons.get(0);
        // A drag whose start and end are the same point is a tap, here on the centre of the delete
        // icon.
        drag(editor.stickerView, delete.getCx(), delete.getCy(), delete.getCx(), delete.getCy());
        assertTrue(editor.stickerView.stickers.isEmpty());
    }

    /**
     * After a tap on icon 1, the sticker is flipped: its local top-left corner maps to the right
     * of its local top-right corner. A drag on icon 2 then scales the sticker by 2 and turns it a
     * quarter turn.
     */
    @Test
    public void stickerCornerIconsFlipZoomAndRotate() {
        VideoEditorActivity editor = openEditor();
        Sticker sticker = addSticker(editor, 2);
        drawFrame(editor);
        StickerIcon flip = editor.stickerView.icons.get(1);
        drag(editor.stickerView, flip.getCx(), flip.getCy(), flip.getCx(), flip.getCy());
        float[] left = new float[2], right = new float[2];
        // These map the sticker's two top corners, (0, 0) and (width, 0), through its matrix into
        // screen coordinates.
        sticker.mapPoints(left, new float[]{0, 0});
        sticker.mapPoints(right, new float[]{sticker.getWidth(), 0});
        assertTrue(sticker.isFlippedHorizontally());
        assertTrue(left[0] > right[0]);

        // The zoom icon dragged to twice its distance from the centre, a quarter turn on.
        drawFrame(editor);
        StickerIcon zoom = editor.stickerView.icons.get(2);
        PointF c = center(sticker);
        // The vector from the centre to the zoom icon is turned to (−dy, dx) and doubled. For
        // example, with the icon 50 px right of the centre (dx 50, dy 0), the target is 100 px
        // below the centre. Downward y makes that a clockwise quarter turn.
        float dx = zoom.getCx() - c.x, dy = zoom.getCy() - c.y;
        drag(editor.stickerView, zoom.getCx(), zoom.getCy(), c.x - 2 * dy, c.y + 2 * dx);
        drawFrame(editor);
        // After the redraw, the zoom icon must lie at the drag's end within 1 px, which only holds
        // if both the scale and the rotation were applied.
        assertEquals(c.x - 2 * dy, zoom.getCx(), 1f);
        assertEquals(c.y + 2 * dx, zoom.getCy(), 1f);
        // None of these icon touches added or removed a sticker.
        assertEquals(1, editor.stickerView.stickers.size());
    }

    /**
     * A Snow folder written beforehand makes the editor list three effects while the store lists
     * three others. Downloading Hearts through the premium dialog returns `RESULT_OK` to the
     * editor, which then lists four effects and overlays Hearts. The server's Hearts download
     * count is also expected to rise by one.
     */
    @Test
    public void storeEffectDownloadsAndIsOfferedInTheEditor() throws Exception {
        // Snow was downloaded before: the store hides it.
        copyAsset("effects/glow/glow", new File(app.getFilesDir(), ".MyPicVideoAssets/effects/Snow/Snow.gif"));
        // The bundled glow gif and thumbnail are copied under the Snow name, giving a third folder
        // in the effects directory.
        copyAsset("effects/glow/thumb.jpg", new File(app.getFilesDir(), ".MyPicVideoAssets/effects/Snow/thumb.jpg"));
        // The count is read before anything else happens, as the baseline for the final check.
        int downloads = storeDownloads("Hearts");
        VideoEditorActivity editor = openEditor();
        editor.effectButton.performClick();
        // Three items: the two bundled effects plus the copied Snow folder.
        assertEquals(3, editor.toolList.getAdapter().getItemCount());

        editor.moreButton.performClick();
        MyPicEffectStoreActivity store = (MyPicEffectStoreActivity) TestBackend.follow(editor);
        // The adapter is created once the store's list arrives, and the wait holds until all three
        // rows are laid out.
        TestBackend.waitFor(() -> store.effectAdapter != null && store.rvLoveEffectsList.getChildCount() == 3);
        List<String> names = new ArrayList<>();
        for (EffectListModel effect : store.effects) {
            names.add(effect.getName());
        }
        // The order checked is the order of the store's `effects` list, and Snow is absent from
        // it.
        assertEquals(List.of("Hearts", "Sparkle", "Bubbles"), names);

        // Position 0 is Hearts, per the list checked above.
        store.rvLoveEffectsList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llDownload).performClick();
        Dialog premium = ShadowDialog.getLatestDialog();
        premium.findViewById(R.id.btnWatch).performClick();
        // The download runs asynchronously, and the store finishes itself once the file is
        // written.
        TestBackend.waitFor(store::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());
        File hearts = new File(app.getFilesDir(), ".MyPicVideoAssets/effects/Hearts/Hearts.gif");
        assertTrue(hearts.length() > 0);

        // Robolectric does not pass a finished activity's result back by itself. The store's
        // result code and intent are delivered to the editor by hand, with the store's starting
        // intent as the request.
        shadowOf(editor).receiveResult(store.getIntent(), shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        TestBackend.waitFor(() -> editor.gifDrawable != null);
        assertEquals(4, editor.toolList.getAdapter().getItemCount());
        assertEquals(hearts.getAbsolutePath(), editor.overlayPath);
        // The count is compared with the value read before the store opened. The wait allows the
        // report to reach the server after the screen has already closed.
        TestBackend.waitFor(() -> storeDownloads("Hearts") == downloads + 1);
    }

    /**
     * A token put in preferences after the editor opened is what the store screen sends. Its
     * answer carries no effects, and the screen shows the answer's message as a toast.
     */
    @Test
    public void aStoreAnswerWithoutEffectsShowsItsMessage() {
        VideoEditorActivity editor = openEditor();
        Preferences.putString(app, Preferences.PREF_NAME, Preferences.KEY_AUTH_TOKEN, "U0-expired");
        editor.effectButton.performClick();
        editor.moreButton.performClick();
        TestBackend.follow(editor);
        TestBackend.waitFor(() -> "Authentication failed. Please restart the app.".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * An OK result with an empty intent names no effect, so the editor applies nothing and keeps
     * `overlayPath` null. The request is the store intent that the More button started.
     */
    @Test
    public void aStoreResultWithoutAnEffectAppliesNone() {
        VideoEditorActivity editor = openEditor();
        editor.moreButton.performClick();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertFalse(editor.effectApplied);
        assertNull(editor.overlayPath);
    }

    /**
     * The test types a text, picks font 1, colour 2, background swatch 7 and shadow 5, then taps
     * Done. The editor then receives the result and turns it into its single sticker.
     */
    @Test
    public void textComesBackAsASticker() {
        VideoEditorActivity editor = openEditor();
        editor.textButton.performClick();
        TextActivity text = (TextActivity) TestBackend.follow(editor);
        text.etText.setText("Happy day");
        // The font list shows three fonts, and the wait lasts until they are laid out.
        TestBackend.waitFor(() -> text.rvFontList.getChildCount() == 3);
        text.rvFontList.getChildAt(1).findViewById(R.id.tvFont).performClick();
        text.llColor.performClick();
        TestBackend.waitFor(() -> text.rvFontColorList.getChildCount() > 2);
        text.rvFontColorList.getChildAt(2).performClick();
        text.llBackground.performClick();
        TestBackend.waitFor(() -> text.rvBgList.getChildCount() > 7);
        text.rvBgList.getChildAt(7).performClick();
        text.llOpacity.performClick();
        TestBackend.waitFor(() -> text.sbShadow.isShown());
        text.sbShadow.setProgress(5);
        text.findViewById(R.id.llDone).performClick();
        // Done finishes the text screen synchronously, so the result is checked without waiting.
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());

        // The result is delivered by hand, with the text screen's starting intent as the request.
        shadowOf(editor).receiveResult(text.getIntent(), Activity.RESULT_OK, shadowOf(text).getResultIntent());
        TestBackend.waitFor(() -> editor.stickerView.stickers.size() == 1);
        Bitmap sticker = ((BitmapDrawable) editor.stickerView.getCurrentSticker().getDrawable()).getBitmap();
        // The sticker bitmap has exactly the size of the laid-out text field, so the field itself
        // was rendered.
        assertEquals(text.etText.getWidth(), sticker.getWidth());
        assertEquals(text.etText.getHeight(), sticker.getHeight());
        // The chosen background (the 7th swatch: palette colour 6) fills the corners.
        assertEquals(0xFF2196F3, sticker.getPixel(0, 0));
    }

    /**
     * With one sticker added, Next on an unpaid app opens a choice dialog, and its render option
     * starts `CreateVideoActivity` with an `out_path`. When that finishes, `ShareActivity` opens
     * on the same path. The file must be non-empty and about two seconds long, like the source
     * clip.
     */
    @Test
    public void renderMakesTheVideoAndOpensShare() {
        VideoEditorActivity editor = openEditor();
        addSticker(editor, 0);

        editor.nextButton.performClick();
        // Unpaid: the watermark choice comes first.
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.imgRender).performClick();
        Activity create = TestBackend.follow(editor);
        assertEquals(CreateVideoActivity.class, create.getClass());
        String output = create.getIntent().getStringExtra("out_path");
        Activity share = TestBackend.follow(create);
        assertEquals(ShareActivity.class, share.getClass());
        // The progress subtitle must have moved off its starting text, showing the render reported
        // progress.
        assertNotEquals("Creating video 0%", ((TextView) create.findViewById(R.id.txtProgressSubTitle)).getText().toString());
        assertEquals(output, share.getIntent().getStringExtra("path"));
        assertTrue(new File(output).length() > 0);
        // ffprobe must report the output as 2.0 s within 0.2 s, matching the two-second test clip.
        assertEquals(2.0, probeDuration(output), 0.2);
        // The next tests' main screens would list this creation, and a video thumbnail decoded with
        // native graphics on a Glide thread can abort this host's JVM.
        assertTrue(new File(output).delete());
    }

    /**
     * On an unpaid app, the render dialog's watch option only closes it and starts nothing. In the
     * store, cancelling the premium dialog for position 1 starts no download, leaves the store
     * open and creates no Snow folder.
     */
    @Test
    public void whileUnpaidTheChoicesDoNothingElse() {
        VideoEditorActivity editor = openEditor();
        editor.nextButton.performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.imgWatch).performClick();
        TestBackend.waitFor(() -> !choice.isShowing());
        // "watch" in the render choice only closes it.
        assertNull(shadowOf(editor).getNextStartedActivity());

        editor.effectButton.performClick();
        editor.moreButton.performClick();
        MyPicEffectStoreActivity store = (MyPicEffectStoreActivity) TestBackend.follow(editor);
        // Four store rows are expected here, since no effect folder was copied beforehand in this
        // test.
        TestBackend.waitFor(() -> store.rvLoveEffectsList.getChildCount() == 4);
        store.rvLoveEffectsList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.llDownload).performClick();
        Dialog premium = ShadowDialog.getLatestDialog();
        premium.findViewById(R.id.btnCancel).performClick();
        TestBackend.waitFor(() -> !premium.isShowing());

        // A null `downloadTask` shows the cancel started no download.
        assertNull(store.downloadTask);
        assertFalse(store.isFinishing());
        assertFalse(new File(app.getFilesDir(), ".MyPicVideoAssets/effects/Snow").exists());
    }

    /**
     * The clip is 180×320 at 10 fps for 2 s, in yuv420p, written into the files folder. `-y` in
     * `ffmpeg()` overwrites it on every call. The editor gets the clip path, a duration of 2 and
     * an `EventItem` under `mList`. `setup()` takes the activity through create, start and resume.
     */
    private VideoEditorActivity openEditor() {
        File video = new File(app.getFilesDir(), "clip.mp4");
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=180x320:rate=10:duration=2", "-pix_fmt", "yuv420p", video.getPath());
        // This registers 2000 ms of duration and no preparation delay for the clip's path, so the
        // shadow media player reports the same two seconds as the file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(video.getPath())),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        EventItem item = new EventItem();
        item.setName("editor-test");
        Intent intent = new Intent(app, VideoEditorActivity.class)
                .putExtra("mList", item)
                .putExtra("path", video.getPath())
                .putExtra("duration", 2L);
        return Robolectric.buildActivity(VideoEditorActivity.class, intent).setup().get();
    }

    /** Robolectric lays screens out but draws no frames: draw one, as the phone's screen does. */
    private static void drawFrame(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // This draws the whole window into a bitmap of its own size. It needs a laid-out window,
        // since `createBitmap` rejects a width or height of zero.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static PointF center(Sticker sticker) {
        PointF point = new PointF();
        // This fills `point` with the sticker's centre mapped through its matrix, using the two
        // arrays as scratch space.
        sticker.getMappedCenterPoint(point, new float[2], new float[2]);
        return point;
    }

    /** Taps the asset sticker at that place of the sticker list. */
    private static Sticker addSticker(VideoEditorActivity editor, int index) {
        // The sticker list shows four assets. The wait for exactly one sticker means this helper
        // expects the sticker view to be empty when called.
        editor.stickerButton.performClick();
        TestBackend.waitFor(() -> editor.toolList.getChildCount() == 4);
        tapItem(editor, index);
        TestBackend.waitFor(() -> editor.stickerView.stickers.size() == 1);
        return editor.stickerView.getCurrentSticker();
    }

    /** A tap on the middle of the tool list's item at that place, as a finger gives it. */
    private static void tapItem(VideoEditorActivity editor, int index) {
        // `getChildAt` indexes the attached item views, so the index matches the list position
        // only while the list is not scrolled.
        View item = editor.toolList.getChildAt(index);
        // The centre is computed in the tool list's own coordinates, which is what its
        // `dispatchTouchEvent` expects.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        drag(editor.toolList, x, y, x, y);
    }

    /** A finger down at one place and up at another (the same place: a tap). */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        // A move is sent only when the end point differs, so a tap is just down and up at one
        // point.
        if (fromX != toX || fromY != toY) {
            touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        }
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same, with meta state 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool once dispatch has returned.
        event.recycle();
    }

    private void copyAsset(String asset, File to) throws Exception {
        // Parent folders are created first, and `REPLACE_EXISTING` lets a later copy overwrite the
        // same file.
        to.getParentFile().mkdirs();
        try (InputStream in = app.getAssets().open(asset)) {
            Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** The download count the stand-in server keeps for a store effect (E12a, as the app asks it). */
    private int storeDownloads(String name) {
        try {
            // This POSTs to `api/store` at the backend's base URL, with the auth token from
            // preferences in the authentication header.
            HttpURLConnection connection = (HttpURLConnection) new URL(TestBackend.start().getBaseUrl() + "api/store").openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty(AppConstants.KEY_AUTHENTICATION,
                    Preferences.getString(app, Preferences.PREF_NAME, Preferences.KEY_AUTH_TOKEN));
            JSONArray effects = new JSONObject(new String(connection.getInputStream().readAllBytes())).getJSONArray("effect");
            for (int i = 0; i < effects.length(); i++) {
                if (effects.getJSONObject(i).getString("name").equals(name)) {
                    // The store sends the count as a string, so it is parsed to an int.
                    return Integer.parseInt(effects.getJSONObject(i).getString("downloads"));
                }
            }
            // `AssertionError` is an `Error`, not an `Exception`, so it passes the catch below
            // unwrapped. Network, JSON and number failures are wrapped instead.
            throw new AssertionError("not in the store: " + name);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static double probeDuration(String video) {
        try {
            // `csv=p=0` makes ffprobe print only the duration number, for example `2.000000`.
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "csv=p=0", video).start();
            // The output is read before `waitFor`, so a full pipe cannot block the process. A
            // nonzero exit fails the test before any parsing.
            String out = new String(process.getInputStream().readAllBytes()).trim();
            assertEquals(0, process.waitFor());
            return Double.parseDouble(out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void ffmpeg(String... args) {
        List<String> command = new ArrayList<>(List.of("ffmpeg", "-y", "-loglevel", "error"));
        command.addAll(List.of(args));
        try {
            // `inheritIO` sends ffmpeg's error log to the test output. This needs `ffmpeg` on the
            // host's `PATH`, and any nonzero exit fails the test.
            Process process = new ProcessBuilder(command).inheritIO().start();
            assertEquals(0, process.waitFor());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
