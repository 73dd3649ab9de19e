/*
 * Robolectric tests that drive the magical-video flow from the splash screen to a rendered video.
 * They cover the paged effect list, card downloads and shares, filling photo slots through the
 * gallery and crop screens, picking a song, and exporting to the share screen. Helpers chain the
 * screens together: each one follows the activity the previous screen started, and giveResult
 * hands a finished screen's result back by hand. Every test relies on the TestBackend.Phone rule
 * and on PhoneMediaStore being installed first. Rendered files are checked with the host ffmpeg
 * binary, so ffmpeg must be on the process path.
 */
package mypic.indianshort.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import app.effect.EffectItem;
import app.magical.video.adapter.MagicalVideoAdapter;
import mypic.indianshort.video.activity.LocalSongActivity;
import mypic.indianshort.video.activity.MagicalActivity;
import mypic.indianshort.video.activity.MagicalGallaryActivity;
import mypic.indianshort.video.activity.MultiPhotoActivity;
import mypic.indianshort.video.activity.SplashActivity;
import mypic.indianshort.video.fragment.MagicalVideoFragment;
import mypic.indianshort.video.utils.CustomMethods;
import mypic.indianshort.video.utils.Preferences;

@RunWith(RobolectricTestRunner.class)
public class MagicalTest {
    /**
     * Each test runs inside this rule; what it sets up lives in TestBackend.
     */
    @Rule
    public final TestBackend.Phone device = new TestBackend.Phone();

    @Before
    public void phone() throws Exception {
        // Installed before each test so the PhoneMediaStore.add calls made by tests and helpers
        // land in a fresh store.
        PhoneMediaStore.install();
        // a page that an earlier test of this process left loading never answers
        MagicalVideoFragment.isLoading = false;
    }

    /**
     * The first page holds six effects plus the loading row, 7 items in all. Scrolling to the
     * loading row brings in the second page, whose one effect takes that row's place, so the count
     * stays at 7. A premium card is then downloaded, its template files are checked, and it is
     * shared.
     */
    @Test
    public void listPagesAndDownloadExtractsTheTemplate() {
        MagicalVideoFragment list = openMagicalList();
        MagicalVideoAdapter adapter = list.adapter;
        // six effects and the loading row
        TestBackend.waitFor(() -> adapter.getItemCount() == 7 && adapter.isLoadingAdded);
        // Position 6 is the loading row; bringing it on screen is what asks for the next page, and
        // isLoadingAdded turning false marks that page as arrived.
        list.rvList.scrollToPosition(6);
        TestBackend.waitFor(() -> !adapter.isLoadingAdded);
        List<String> names = new ArrayList<>();
        for (EffectItem effect : adapter.videos) {
            names.add(effect.getName());
        }
        // 6 effects from page one plus "Green Leaves" from page two gives 7, with the loading row
        // gone; "Retired Effect" must not be among them.
        assertEquals(7, names.size());
        assertEquals("Green Leaves", names.get(6));
        assertFalse(names.contains("Retired Effect"));

        MagicalVideoAdapter.VideoViewHolder card = card(list, "Magic Hearts");
        assertTrue(card.ivPremium.isShown());
        card.imgDownload.performClick();
        TestBackend.waitFor(() -> card.txtUseNow.getVisibility() == View.VISIBLE);
        // The download unpacks into a folder named "magic501" under the extract folder, and each
        // of the five files below must exist there as a plain file.
        File template = new File(CustomMethods.getExtractFolder(list.getActivity()), "magic501");
        for (String name : new String[]{"project.json", "img1.png", "img2.png", "audio.m4a", "video.mp4"}) {
            assertTrue(name, new File(template, name).isFile());
        }
        assertEquals(View.GONE, card.imgDownload.getVisibility());

        // the finished download rebinds the row, so it shows in a new holder
        MagicalVideoAdapter.VideoViewHolder shown = card(list, "Magic Hearts");
        shown.imgShare.performClick();
        // Share starts a chooser; the real send intent sits in its EXTRA_INTENT, and its stream
        // must be sample.mp4 inside the template folder.
        Intent chooser = nextStarted(list.getActivity());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(template, "sample.mp4")), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(View.VISIBLE, shown.txtShareNow.getVisibility());
    }

    /**
     * Tapping download and then share on card "502" must record two separate entries in
     * downloadItems. findDownloadId looks each one up by the share flag (false for the download,
     * true for the share), and the two ids must differ. Both requests must then finish: the
     * chooser starts, and Use Now appears.
     */
    @Test
    public void downloadAndShareOfOneCardEachKeepTheirOwnRequest() {
        MagicalVideoFragment list = openMagicalList();
        MagicalVideoAdapter.VideoViewHolder card = card(list, "Star Dust");
        card.imgDownload.performClick();
        card.imgShare.performClick();
        MagicalVideoAdapter adapter = list.adapter;
        int download = adapter.findDownloadId(adapter.downloadItems, "502", false);
        int share = adapter.findDownloadId(adapter.downloadItems, "502", true);
        assertNotEquals(download, share);
        nextStarted(list.getActivity());
        TestBackend.waitFor(() -> card.txtUseNow.getVisibility() == View.VISIBLE);
    }

    @Test
    public void shareEndingAfterItsCardScrolledAwayLeavesTheReusedCardAlone() {
        MagicalVideoFragment list = openMagicalList();
        // With no cached views, scrolling far away makes the list recycle the tapped card's holder
        // for another row.
        list.rvList.setItemViewCacheSize(0);
        MagicalVideoAdapter.VideoViewHolder card = card(list, "Magic Hearts");
        card.imgShare.performClick();
        list.rvList.scrollBy(0, 10_000);
        assertTrue(card.getAdapterPosition() > 0);
        nextStarted(list.getActivity());
        // When the share for the old row finishes, the reused holder must still show its share
        // icon and must not show the share-now label.
        assertEquals(View.VISIBLE, card.imgShare.getVisibility());
        assertEquals(View.GONE, card.txtShareNow.getVisibility());
    }

    /**
     * A page that fails while the backend is down must be asked for again when the loading row
     * next comes into view. The test checks that it then places "Green Leaves" at position 6.
     */
    @Test
    public void aLaterPageThatFailedLoadsOnTheNextScroll() throws Exception {
        MagicalVideoFragment list = openMagicalList();
        MagicalVideoAdapter adapter = list.adapter;
        TestBackend.waitFor(() -> adapter.getItemCount() == 7 && adapter.isLoadingAdded);
        // the server is out of reach while the second page loads
        TestBackend.start().stop();
        ReflectionHelpers.setStaticField(TestBackend.class, "server", null);
        list.rvList.scrollToPosition(6);
        // Together these two waits bracket one failed load: isLoading goes true and then back to
        // false.
        TestBackend.waitFor(() -> MagicalVideoFragment.isLoading);
        TestBackend.waitFor(() -> !MagicalVideoFragment.isLoading);
        TestBackend.start();
        // Going back to the top and then down to position 6 again brings the loading row back into
        // view, which must retry the failed page.
        list.rvList.scrollToPosition(0);
        TestBackend.waitFor(() -> list.rvList.findViewHolderForAdapterPosition(0) != null);
        list.rvList.scrollToPosition(6);
        TestBackend.waitFor(() -> !adapter.isLoadingAdded);
        assertEquals("Green Leaves", adapter.getItem(6).getName());
    }

    /**
     * Two photos go into the effect's two slots, a 9-second song is picked, and the export is
     * rendered. The first seconds of the video must show the red photo chosen for slot one.
     */
    @Test
    public void twoPhotosAndASongRenderIntoTheCreations() throws Exception {
        // Two photos sit in the camera folder and one in a second folder, so the gallery shows two
        // albums: one with 2 photos and one with 1.
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        PhoneMediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture(new File(camera, "beach.jpg"), Color.RED));
        PhoneMediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture(new File(camera, "party.jpg"), Color.BLUE));
        File whatsApp = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/WhatsApp Images");
        PhoneMediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture(new File(whatsApp, "hello.jpg"), Color.GREEN));
        song("Long Tune.m4a", 9);
        File template = new File(CustomMethods.getSourceFolder(RuntimeEnvironment.getApplication(), "magic501"), "video.mp4");
        // The template's video.mp4 gets 5000 ms of media info so the player can start; without it,
        // isPlaying below never turns true.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(template.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        MagicalActivity magical = useNow("Magic Hearts");
        TestBackend.waitFor(() -> magical.mVideoView.isPlaying());
        // This effect offers two photo slots.
        assertEquals(2, magical.layoutImage.getChildCount());

        slot(magical, 0).performClick();
        MagicalGallaryActivity gallery = (MagicalGallaryActivity) TestBackend.follow(magical);
        RecyclerView albums = gallery.findViewById(R.id.gridViewAlbum);
        TestBackend.waitFor(() -> albums.getAdapter() != null && albums.findViewHolderForAdapterPosition(0) != null);
        // Each album shows its name and then its count; the one-photo album comes first and the
        // camera album, with 2, comes second.
        assertEquals(List.of("WhatsApp Images", "1", "Camera", "2"), TestBackend.texts(albums));
        albums.findViewHolderForAdapterPosition(1).itemView.performClick();
        RecyclerView images = gallery.findViewById(R.id.gridViewListAlbum);
        TestBackend.waitFor(() -> images.findViewHolderForAdapterPosition(1) != null);
        // The two camera photos can list in either order, so the test finds beach.jpg. That red
        // photo must fill slot one for the colour check at the end.
        int beach = gallery.listItems.get(0).getName().equals("beach.jpg") ? 0 : 1;
        images.findViewHolderForAdapterPosition(beach).itemView.performClick();
        // After cropping, tapping the second card in the selection strip makes slot two the target
        // for the next pick.
        crop(gallery, R.id.btnCrop);
        ((ViewGroup) gallery.findViewById(R.id.layoutListItemSelect)).getChildAt(1).findViewById(R.id.mainCardView).performClick();
        // The album of one photo lists it, and it goes into the second slot.
        gallery.onBackPressed();
        // Album 0 is the one-photo album, according to the texts checked above.
        albums.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestBackend.waitFor(() -> images.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, gallery.listItems.size());
        images.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The second photo uses full mode; Done then returns both slots to the effect screen.
        crop(gallery, R.id.btnFull);
        gallery.findViewById(R.id.btnDone).performClick();
        giveResult(gallery, magical);
        assertTrue(magical.imageViews.get(0).getDrawable() instanceof BitmapDrawable);
        assertTrue(magical.imageViews.get(1).getDrawable() instanceof BitmapDrawable);

        // pickSong registers 9000 ms for the chosen file before the result arrives, so the trim
        // dialog that opens knows the song's length.
        pickSong(magical, "Long Tune", 9000);
        Dialog trim = ShadowDialog.getLatestDialog();
        assertTrue(TestBackend.texts(trim.getWindow().getDecorView()).contains("Long Tune"));
        trim.findViewById(R.id.txtApply).performClick();
        assertEquals("Long Tune", magical.txtSelectedSong.getText().toString());

        magical.btnExport.performClick();
        Dialog render = ShadowDialog.getLatestDialog();
        // Export offers exactly these three choices; imgRender is the plain render.
        assertEquals(List.of("Render video", "With watermark", "Watch a video"), TestBackend.texts(render.getWindow().getDecorView()));
        render.findViewById(R.id.imgRender).performClick();
        File video = sharedCreation(magical);
        // the first seconds show the first slot's photo
        assertEquals(Color.RED, frameColor(video, 0.5));
    }

    @Test
    public void aDeletedSlotPhotoStaysDeletedAfterDone() throws Exception {
        // A single red photo is enough, because the same picture fills both slots.
        PhoneMediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                picture(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/beach.jpg"), Color.RED));
        MagicalActivity magical = useNow("Magic Hearts");
        slot(magical, 0).performClick();
        MagicalGallaryActivity gallery = (MagicalGallaryActivity) TestBackend.follow(magical);
        RecyclerView albums = gallery.findViewById(R.id.gridViewAlbum), images = gallery.findViewById(R.id.gridViewListAlbum);
        TestBackend.waitFor(() -> albums.getAdapter() != null && albums.findViewHolderForAdapterPosition(0) != null);
        albums.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestBackend.waitFor(() -> images.findViewHolderForAdapterPosition(0) != null);
        images.findViewHolderForAdapterPosition(0).itemView.performClick();
        crop(gallery, R.id.btnCrop);
        ViewGroup strip = gallery.findViewById(R.id.layoutListItemSelect);
        // Selecting the second strip card moves the target to slot two, and the same photo is
        // picked again into it.
        strip.getChildAt(1).findViewById(R.id.mainCardView).performClick();
        images.findViewHolderForAdapterPosition(0).itemView.performClick();
        crop(gallery, R.id.btnCrop);
        // the first slot's delete, tapped while the second slot is the selected one
        strip.getChildAt(0).findViewById(R.id.imgDelete).performClick();
        // Deleting slot 0 stores "Na" under the key KEY_SELECTED_IMAGE followed by the slot index,
        // here "...0".
        assertEquals("Na", Preferences.getString(Preferences.PREFS, Preferences.KEY_SELECTED_IMAGE + 0));
        gallery.btnDone.performClick();
        giveResult(gallery, magical);
        // The deleted slot goes back to the add icon, while slot two keeps its bitmap after Done.
        assertEquals(R.mipmap.ic_add, shadowOf(magical.imageViews.get(0).getDrawable()).getCreatedFromResId());
        assertTrue(magical.imageViews.get(1).getDrawable() instanceof BitmapDrawable);

        // the second slot's photo, deleted when the gallery opens with it again
        slot(magical, 1).performClick();
        // The gallery reopened from slot two must show that slot's photo in the strip, so its
        // delete button can be tapped.
        MagicalGallaryActivity again = (MagicalGallaryActivity) TestBackend.follow(magical);
        ((ViewGroup) again.findViewById(R.id.layoutListItemSelect)).getChildAt(1).findViewById(R.id.imgDelete).performClick();
        again.btnDone.performClick();
        giveResult(again, magical);
        assertEquals(R.mipmap.ic_add, shadowOf(magical.imageViews.get(1).getDrawable()).getCreatedFromResId());
    }

    /**
     * A 2-second song makes the effect screen offer mute or repeat. Choosing repeat marks the
     * title, and exporting through the ad choice still produces a video.
     */
    @Test
    public void shortSongOffersMuteOrRepeat() throws Exception {
        File beat = song("Beat.m4a", 2);
        song("Rain.m4a", 9);
        MagicalActivity magical = useNow("Magic Hearts");

        magical.pickSongLayout.performClick();
        LocalSongActivity songs = (LocalSongActivity) TestBackend.follow(magical);
        RecyclerView rows = songs.findViewById(R.id.listSong);
        TestBackend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        ((SearchView) songs.findViewById(R.id.searchView)).setQuery("bea", false);
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 1 && rows.findViewHolderForAdapterPosition(0) != null);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(TestBackend.texts(row).contains("Beat"));
        // Media info for Beat must exist before play, or the preview player cannot start; once
        // playing, the icon switches to pause.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(beat.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        row.findViewById(R.id.imgSongPlay).performClick();
        assertEquals(R.mipmap.ic_pause, shadowOf(((ImageView) row.findViewById(R.id.imgSongPlay)).getDrawable()).getCreatedFromResId());
        row.findViewById(R.id.layoutMain).performClick();
        giveResult(songs, magical);

        Dialog choice = ShadowDialog.getLatestDialog();
        assertEquals(List.of("The song is shorter than the video", "Mute the rest", "Repeat the song"),
                TestBackend.texts(choice.getWindow().getDecorView()));
        choice.findViewById(R.id.btnRepeat).performClick();
        assertFalse(choice.isShowing());
        // Choosing repeat adds "(Repeat)" after the song's title.
        assertEquals("Beat(Repeat)", magical.txtSelectedSong.getText().toString());

        // watching the ad (none fills) exports without the logo
        magical.btnExport.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imgWatch).performClick();
        assertTrue(sharedCreation(magical).length() > 0);
    }

    @Test
    public void backFirstClosesTheSongSearch() {
        LocalSongActivity songs = Robolectric.buildActivity(LocalSongActivity.class).setup().get();
        SearchView search = songs.findViewById(R.id.searchView);
        // With the search open, the first back press only collapses it and the screen stays; the
        // second back press finishes the screen.
        search.setIconified(false);
        songs.onBackPressed();
        assertTrue(search.isIconified());
        assertFalse(songs.isFinishing());
        songs.onBackPressed();
        assertTrue(songs.isFinishing());
    }

    @Test
    public void aSongPlaysWhenTheSongListComesBack() throws Exception {
        File beat = song("Beat.m4a", 2);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(beat.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ActivityController<LocalSongActivity> songs = Robolectric.buildActivity(LocalSongActivity.class).setup();
        RecyclerView rows = songs.get().findViewById(R.id.listSong);
        TestBackend.waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        // The screen goes through a full stop and restart before play is tapped. The preview must
        // still start, with the icon switching to pause.
        songs.pause().stop().restart().start().resume();
        ImageView play = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgSongPlay);
        play.performClick();
        assertEquals(R.mipmap.ic_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aRepeatedOneSecondSongLastsTheWholeVideo() throws Exception {
        song("Tick.m4a", 1);
        MagicalActivity magical = useNow("Magic Hearts");
        pickSong(magical, "Tick", 1000);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRepeat).performClick();
        magical.btnExport.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imgWatch).performClick();
        File video = sharedCreation(magical);
        // the effect lasts five seconds, and the song still sounds near its end
        assertTrue(ffmpeg("-ss", "4.5", "-i", video.getAbsolutePath(), "-map", "0:a", "-f", "s16le", "-").length > 0);
    }

    /**
     * While another FFmpeg job is running, render must not show progress, and back must still
     * close the screen. The test then waits for that job to end so it does not run into the next
     * test.
     */
    @Test
    public void aBusyEngineGivesTheScreenBack() throws Exception {
        MagicalActivity magical = useNow("Magic Hearts");
        boolean[] finished = new boolean[1];
        // another screen's render is still running
        FFmpeg.getInstance(magical).execute(new String[]{"-v", "error", "-re", "-f", "lavfi", "-i", "anullsrc", "-t", "2", "-f", "null", "-"},
                new ExecuteBinaryResponseHandler() {
                    @Override
                    public void onFinish() {
                        finished[0] = true;
                    }
                });
        magical.btnExport.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imgRender).performClick();
        assertEquals(View.GONE, magical.layoutProgress.getVisibility());
        magical.onBackPressed();
        assertTrue(magical.isFinishing());
        TestBackend.waitFor(() -> finished[0]);
    }

    /**
     * A second export and render during a running one must leave the progress visible and still
     * end on the share screen with a non-empty video.
     */
    @Test
    public void exportTappedAgainDuringARenderKeepsItsVideo() throws Exception {
        MagicalActivity magical = useNow("Magic Hearts");
        magical.btnExport.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imgRender).performClick();
        magical.btnExport.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imgRender).performClick();
        assertEquals(View.VISIBLE, magical.layoutProgress.getVisibility());
        assertTrue(sharedCreation(magical).length() > 0);
    }

    /**
     * The splash screen leads to one screen, and that screen leads to main. The tab strip there
     * holds 5 entries, and the fifth (index 4) opens the magical list.
     */
    private static MagicalVideoFragment openMagicalList() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity main = TestBackend.follow(TestBackend.follow(splash));
        RecyclerView strip = main.findViewById(R.id.layoutTab1);
        TestBackend.waitFor(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() == 5);
        strip.scrollToPosition(4);
        TestBackend.waitFor(() -> strip.findViewHolderForAdapterPosition(4) != null);
        strip.findViewHolderForAdapterPosition(4).itemView.performClick();
        MagicalVideoFragment[] list = new MagicalVideoFragment[1];
        // The list is a child fragment tagged "Magical" under one of main's pages; the one-slot
        // array lets the lambda hand it out.
        TestBackend.waitFor(() -> (list[0] = magicalFragment((FragmentActivity) main)) != null && list[0].adapter != null);
        return list[0];
    }

    /**
     * Checks the child manager of each added top-level fragment and returns null while none holds
     * the list yet, which keeps the caller's wait going.
     */
    private static MagicalVideoFragment magicalFragment(FragmentActivity main) {
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            Fragment child = page.isAdded() ? page.getChildFragmentManager().findFragmentByTag("Magical") : null;
            if (child instanceof MagicalVideoFragment) {
                return (MagicalVideoFragment) child;
            }
        }
        return null;
    }

    /**
     * The first wait makes sure more than the loading row has loaded. The while loop then needs
     * the name to be among the loaded items, because it has no end check of its own.
     */
    private static MagicalVideoAdapter.VideoViewHolder card(MagicalVideoFragment list, String name) {
        TestBackend.waitFor(() -> list.adapter.getItemCount() > 1);
        int position = 0;
        while (!name.equals(list.adapter.getItem(position).getName())) {
            position++;
        }
        list.rvList.scrollToPosition(position);
        // A final copy of the position, so the lambda can use it.
        int at = position;
        TestBackend.waitFor(() -> list.rvList.findViewHolderForAdapterPosition(at) != null);
        return (MagicalVideoAdapter.VideoViewHolder) list.rvList.findViewHolderForAdapterPosition(at);
    }

    /**
     * Downloads the named effect, waits for Use Now, taps it and returns the effect screen it
     * starts.
     */
    private static MagicalActivity useNow(String name) {
        MagicalVideoFragment list = openMagicalList();
        MagicalVideoAdapter.VideoViewHolder card = card(list, name);
        card.imgDownload.performClick();
        TestBackend.waitFor(() -> card.txtUseNow.getVisibility() == View.VISIBLE);
        card.txtUseNow.performClick();
        return (MagicalActivity) TestBackend.follow(list.getActivity());
    }

    /**
     * Each slot card wraps a group whose first child is the view that opens the gallery.
     */
    private static View slot(MagicalActivity magical, int index) {
        ViewGroup card = (ViewGroup) magical.layoutImage.getChildAt(index);
        return ((ViewGroup) card.getChildAt(0)).getChildAt(0);
    }

    /** The crop screen for the picked image: choose crop or full, then done. */
    private static void crop(MagicalGallaryActivity gallery, int mode) {
        // Waiting until the crop view (crop mode) or the blur layout (full mode) has a width
        // ensures it has been laid out before Done is tapped.
        Activity crop = TestBackend.follow(gallery);
        crop.findViewById(mode).performClick();
        View frame = crop.findViewById(mode == R.id.btnCrop ? R.id.imgCropView : R.id.layoutBlur);
        TestBackend.waitFor(() -> frame.getWidth() > 0);
        crop.findViewById(R.id.imgDone).performClick();
        giveResult(crop, gallery);
    }

    /**
     * Picks the first song row and reads back the path the song screen put in "mAudioPath". It
     * registers the duration under that path before giveResult, so the effect screen's player sees
     * that length when the result arrives.
     */
    private static void pickSong(MagicalActivity magical, String title, int durationMs) {
        magical.pickSongLayout.performClick();
        Activity songs = TestBackend.follow(magical);
        RecyclerView rows = songs.findViewById(R.id.listSong);
        TestBackend.waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        assertEquals(title, TestBackend.texts(rows).get(0));
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layoutMain).performClick();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(shadowOf(songs).getResultIntent().getStringExtra("mAudioPath")),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        giveResult(songs, magical);
    }

    /** Waits for the render; the share screen must show the new video from the creations folder. */
    private static File sharedCreation(MagicalActivity magical) {
        // The share screen's path must sit directly in the creations folder, every share button
        // must be shown, and the effect screen must be finishing.
        MultiPhotoActivity share = (MultiPhotoActivity) TestBackend.follow(magical);
        File video = new File(share.sharePath);
        assertEquals(new File(CustomMethods.getDcimFolder(share)), video.getParentFile());
        assertTrue(video.isFile());
        for (int button : new int[]{R.id.imgWhatsapp, R.id.imgFb, R.id.imgInsta, R.id.imgMore}) {
            assertTrue(share.findViewById(button).isShown());
        }
        assertTrue(magical.isFinishing());
        return video;
    }

    /**
     * Waits until the activity starts something; getNextStartedActivity takes the intent off the
     * queue, so a later call sees the one after it.
     */
    private static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        TestBackend.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Hands a finished screen's result to the screen that started it, as the system does. */
    private static void giveResult(Activity from, Activity to) {
        // Only a finishing screen has a result worth handing back.
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /**
     * Writes a 480x640 JPEG filled with one colour at quality 90, creating its folder first.
     */
    private static File picture(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A song on the phone: a tone of the given length, in the MediaStore with the columns a phone has. */
    private static File song(String name, int seconds) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Music/" + name);
        file.getParentFile().mkdirs();
        // Generates a 440 Hz sine of the given length, encoded as AAC; the file's extension gives
        // the container.
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-c:a", "aac", file.getAbsolutePath());
        // The MediaStore row reports the duration in milliseconds, for example 9 seconds becomes
        // 9000.
        PhoneMediaStore.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, file, MediaStore.Audio.Media.DURATION, seconds * 1000,
                MediaStore.Audio.Media.ARTIST, "Tester", MediaStore.Audio.Media.ALBUM_ID, 1, MediaStore.Audio.Media.IS_MUSIC, 1);
        return file;
    }

    /** The average colour of a video's frame at the given second. */
    private static int frameColor(File video, double second) throws Exception {
        // crop=iw/2:ih/2 keeps the centred half, scale=1:1 averages it to one pixel, and rgb24
        // returns its three bytes.
        byte[] rgb = ffmpeg("-ss", String.valueOf(second), "-i", video.getAbsolutePath(), "-frames:v", "1",
                "-vf", "crop=iw/2:ih/2,scale=1:1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
        // Each channel is rounded to the nearest multiple of 64 and capped at 255, so JPEG noise
        // does not matter. For example, 250 / 64 ≈ 3.9, which rounds to 4 and gives 256, capped to
        // 255; a stray 10 gives 0. A red frame near (254, 0, 0) therefore yields Color.RED.
        int red = Math.round((rgb[0] & 0xff) / 64f) * 64, green = Math.round((rgb[1] & 0xff) / 64f) * 64, blue = Math.round((rgb[2] & 0xff) / 64f) * 64;
        return Color.rgb(Math.min(red, 255), Math.min(green, 255), Math.min(blue, 255));
    }

    /**
     * Puts "-v error -y" in front of the arguments and discards stderr. It reads stdout to the end
     * before waitFor, so a full pipe cannot stall the process, and it requires exit code 0.
     */
    private static byte[] ffmpeg(String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of("ffmpeg", "-v", "error", "-y"));
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = process.getInputStream()) {
            in.transferTo(out);
        }
        assertEquals(0, process.waitFor());
        return out.toByteArray();
    }
}
