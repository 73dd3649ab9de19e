/*
 * Builds the home screen in onCreate in a fixed order: first-launch prompt, storage paths,
 * notification extras, effect database, toolbar, drawer, pager, billing, asset copying and ad
 * timer. After that it reacts to menu, drawer and dialog taps. showVideoDialog stores the dialog's
 * views in instance fields. downloadVideo, ProgressUpdateRunnable and UnzipVideoTask read those
 * fields when they fire, so they update whichever video dialog was shown last. Upload state passes
 * through videoPath and videoTitle: onActivityResult fills the path, the upload button fills the
 * title, and UploadVideoTask posts both and then clears the path. The static fields outlive any
 * single instance of the activity.
 */
package mypic.indianshort.video.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.android.material.navigation.NavigationView;

import app.ads.AdManager;
import app.ads.AppConstants;
import app.ads.EffectDatabase;
import app.ads.FontStyle;
import app.ads.ProgressMultipartEntity;
import app.effect.EffectItem;
import app.effect.EventItem;
import app.effect2.AppFlags;
import app.effect2.EffectPaths;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.RequestBuilder;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Status;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mypic.indianshort.video.MyPicApplication;
import mypic.indianshort.video.R;
import mypic.indianshort.video.fragment.CreationFragment;
import mypic.indianshort.video.fragment.HomeFragment;
import mypic.indianshort.video.fragment.ListVideoFragment;
import mypic.indianshort.video.fragment.MagicalVideoFragment;
import mypic.indianshort.video.fragment.MyEventFragment;
import mypic.indianshort.video.spaceLayout.SpaceTabLayout;
import mypic.indianshort.video.utils.CustomMethods;
import mypic.indianshort.video.utils.NetworkUtils;
import mypic.indianshort.video.utils.Preferences;
import mypic.indianshort.video.utils.Utilities;
import mypic.indianshort.video.view.CustomViewPager;

import org.apache.commons.io.FileUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen hosting the tab pager, drawer, toolbar search and the video, upload, feedback,
 * update and rate dialogs. It also implements onPurchasesUpdated from PurchasesUpdatedListener.
 */
public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * Passed to startActivityForResult when the upload dialog opens the video picker.
     * onActivityResult compares against it to tell a picked video apart from request code 15963.
     */
    public static int videoPickRequestCode = 576;
    /**
     * Static so it stays reachable outside this instance. setupNavigation hands it to the drawer
     * toggle, so setupToolbar must assign it first.
     */
    public static Toolbar toolbar;
    /**
     * navigationContainer is found first, and navigationView is looked up inside it.
     * updateMenuItems reads navigationView's menu, so both must be set before it runs.
     */
    public static NavigationView navigationContainer, navigationView;
    /**
     * The first back press sets this flag and a handler clears it 2000 ms later. A second press
     * while it is still true exits the app.
     */
    public boolean backPressedOnce = false;
    /**
     * Holds the loading dialog shown by sendFeedback. Both the response listener and the error
     * listener dismiss it, so a finished request never leaves it on screen.
     */
    public Dialog progressDialog = null;
    /**
     * videoPath stays null until onActivityResult gets a picked video, and
     * UploadVideoTask.onPostExecute sets it back to null. The upload button refuses to start while
     * it is null. videoTitle is set from the title box on each upload tap.
     */
    public String videoPath = null, videoTitle = null;
    public CustomViewPager viewPager;
    public List<Fragment> fragments;
    /**
     * Kept as a field, not a local, so UploadVideoTask.onPostExecute can dismiss it after a
     * successful response.
     */
    public Dialog uploadDialog;
    /**
     * This field and the view fields below it are bound from dialog_video on each showVideoDialog
     * call and stay null until the first call. Download callbacks, ProgressUpdateRunnable and
     * UnzipVideoTask write to whichever set was bound last.
     */
    public ProgressBar loadingProgress, shareProgress, downloadProgress;
    public RelativeLayout progressLayout, shareProgressLayout;
    public AppCompatButton useNowButton, shareNowButton;
    public ImageView downloadIcon, shareIcon;
    public TextView downloadProgressText, shareProgressText;
    public FrameLayout downloadButtonLayout, shareButtonLayout;
    public ImageView uploadIcon;
    public TextView uploadButtonText;
    /**
     * Built in setupBilling with this activity as its purchases listener. The billing callbacks
     * read it again to query purchases.
     */
    public BillingClient billingClient;

    /**
     * Opened in onCreate with initDatabase followed by openDatabase.
     */
    public EffectDatabase effectDatabase;
    public static SpaceTabLayout tabLayout;
    public static RelativeLayout mainLayout;

    /**
     * Bound in showUploadDialog. onActivityResult writes the chosen path into it, so the upload
     * dialog must have been shown before a pick result arrives.
     */
    public TextView uploadStatusText;
    /**
     * Slot 0 holds the PRDownloader id of the download request and slot 1 the id of the share
     * request, matching the index arguments passed from showVideoDialog. A slot goes back to 0
     * when its request fails.
     */
    public int[] downloadStates = new int[2];
    /**
     * Set to true only when the ad timer finishes. isTimerDone is false while the timer ticks, and
     * createAdTimer builds a new timer only while isTimerDone is true. adTimerMillis is a static
     * long, so it starts at 0 unless it is assigned.
     */
    public static boolean isAdDisplay=false;
    public static boolean isTimerDone=true;
    public static CountDownTimer countDownTimer;
    public static long adTimerMillis;

    /**
     * notificationCategoryId is appended to KEY_CATEGORY_ID in refreshVideoList to find the
     * current category. onCreate sets it, and eventCategoryId, from a notification whose video id
     * is "event".
     */
    public static int notificationCategoryId = 0;
    public static int eventCategoryId =0;
    /**
     * Holds "l", "p" or "r". Only the sort options in onOptionsItemSelected change it.
     */
    public static String sortOrder = "l";

    /**
     * Does nothing for a null dialog or one not on screen, so callers can use it on dialogs that
     * may already be closed.
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    public static void closeDialog(Dialog dialog) {
        CustomMethods.dismissDialog(dialog);
    }

    /**
     * Setting isTimerDone back to true lets the next createAdTimer call build a new timer instead
     * of returning the cancelled one. Does nothing when no timer was ever created.
     */
    public final void cancelAdTimer() {
        if(countDownTimer!=null) {
            countDownTimer.cancel();
            isTimerDone=true;
            CustomMethods.logDebug("Timer","cancelTimer.....");
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here, so the
     * caller owns both.
     */
    public final void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
    }

    /**
     * An IOException is logged and swallowed, so the caller cannot tell whether the copy happened.
     * prepareAssets calls this in loops and carries on after a failure. FileOutputStream replaces
     * any file already at pathToFile.
     */
    public final void copyAsset(String path, String pathToFile) {
        AssetManager assetManager = getAssets();
        InputStream in;
        OutputStream out;
        try {
            in = assetManager.open(path);
            out = new FileOutputStream(pathToFile);
            copyStream(in, out);
            in.close();
            out.flush();
            out.close();
        } catch (IOException e) {
            Log.e("tag", "Failed to copy asset file: " + e);
        }
    }

    /**
     * Removes the KEY_TEMP_FILES preference before deleting the directory. This keeps the
     * preference from naming files that no longer exist. Called just before MagicalActivity is
     * opened from the use-now button.
     */
    public final void clearTempFolder() {
        File cacheDir = new File(CustomMethods.getTempProcessingDir());
        if (cacheDir.exists()) {
            try {

                Preferences.removeKey(MainActivity.this, Preferences.KEY_TEMP_FILES);
                FileUtils.deleteDirectory(cacheDir);
                CustomMethods.logInfo("TempFolder", "Deleted TempFolder....**\t" + cacheDir.getAbsolutePath());
            } catch (IOException e) {
                CustomMethods.logInfo("TempFolder", "Delete TempFolder Error : " + e.getMessage() + "\t" + cacheDir.getAbsolutePath());
                e.printStackTrace();
            }
        } else {
            CustomMethods.logInfo("TempFolder", "Not Exits TempFolder..\t" + cacheDir.getAbsolutePath());
        }
    }

    /**
     * Asks the content resolver for the DATA column of the picked video and returns the first
     * row's value. Returns null when the query gives no cursor, and onActivityResult then keeps
     * the URI string as the path.
     */
    public String getPathFromUri(Uri contentUri) {
        Cursor cursor;
        String[] proj = {MediaStore.Video.Media.DATA};
        Context context = this;
        cursor = context.getApplicationContext().getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            cursor.moveToFirst();
            String path = cursor.getString(columnIndex);
            cursor.close();
            return path;
        }
        return null;
    }

    /**
     * Accepts null because refreshVideoList is also called with no menu item from
     * onActivityResult.
     */
    public final void checkMenuItem(MenuItem item) {
        if (item != null) {
            item.setChecked(true);
            Log.e("MainActivity", "hidePurchaseFromMenu: " + item.getTitle());
        }
    }

    /**
     * Picks the URL, directory and file name from the video type and isShare. Magical share:
     * sampleUrl saved as sample.mp4 in the magical sample dir keyed by sourceUrl. Magical
     * download: sourceUrl saved under its own file name. Any other share: sampleUrl saved as
     * sample.mp4. Any other download: sourceUrl saved as video.mp4. Both of the last two go in
     * getVideoDirPath of that URL. index is 0 for download taps and 1 for share taps.
     */
    public final void downloadVideo(Activity activity, EventItem mList, boolean isShare, int index, Dialog dialog) {
        // Each slot in downloadStates holds one request id. A tap while that slot reports RUNNING
        // is ignored. On PAUSED the id goes to PRDownloader.resume and the method returns without queuing a new
        // request.
        if (Status.RUNNING == PRDownloader.getStatus(downloadStates[index])) {
            return;
        } else if (Status.PAUSED == PRDownloader.getStatus(downloadStates[index])) {
            PRDownloader.resume(downloadStates[index]);
            return;
        }

        String finalDirectoryPath = "";
        String FileName = "sample.mp4";

        String url = "";
        // Case is ignored, so "Magical" and "MAGICAL" both take the magical branch.
        if (mList.getVideoType().equalsIgnoreCase("magical")) {
            if (isShare) {
                url = mList.getSampleUrl();
                finalDirectoryPath = CustomMethods.getMagicalSampleVideoDirPath(activity, mList.getSourceUrl());
            } else {
                FileName = CustomMethods.getFileNameFromUrl(mList.getSourceUrl(), true);
                url = mList.getSourceUrl();
                finalDirectoryPath = CustomMethods.getMagicalSampleVideoDirPath(activity, url);
            }
        } else {
            if (isShare) {
                url = mList.getSampleUrl();
            } else {
                url = mList.getSourceUrl();
                FileName = "video.mp4";
            }
            finalDirectoryPath = CustomMethods.getVideoDirPath(activity, url);
        }

        // Copied into final locals so the anonymous download listener below can capture them.
        final String FinalDirectoryPath = finalDirectoryPath;
        final String file_name = FileName;
        // The icon is swapped for its progress layout before the request starts, so the first
        // progress update already has a visible bar to fill.
        if (isShare) {
            shareIcon.setVisibility(View.GONE);
            shareProgressLayout.setVisibility(View.VISIBLE);
        } else {
            downloadIcon.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
        }


        com.downloader.request.DownloadRequest downloadRequest = PRDownloader.download(url, FinalDirectoryPath, FileName).build();
        downloadRequest.setOnStartOrResumeListener(
                new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {

                    }
                }
        );
        downloadRequest.setOnPauseListener(new com.downloader.OnPauseListener() {
            @Override
            public void onPause() {

            }
        });
        downloadRequest.setOnCancelListener(new com.downloader.OnCancelListener() {
            @Override
            public void onCancel() {
            }
        });
        // Progress reaches the bars through DownloadProgressListener, which reposts each update on
        // the activity's UI thread.
        downloadRequest.setOnProgressListener(new DownloadProgressListener(this, activity, isShare));
        // start returns the request id, and it is stored in this call's slot. A later tap on the
        // same button finds that id RUNNING or PAUSED and does not start a second download.
        downloadStates[index] = downloadRequest.start(new com.downloader.OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                CustomMethods.logDebug("DownloadVideo", "Download Complete Successfully");
                // A finished share download closes the dialog, records a share event and starts
                // sharing. A magical item is shared by its sourceUrl even though the file just
                // downloaded came from sampleUrl.
                if (isShare) {
                    shareIcon.setVisibility(View.GONE);
                    shareProgressLayout.setVisibility(View.GONE);
                    shareNowButton.setVisibility(View.VISIBLE);
                    shareIcon.setOnClickListener(null);
                    dismissDialog(dialog);
                    CustomMethods.sendUsedViewEvent(activity, mList.getVideoId(),AppConstants.KEY_SHARE);
                    CustomMethods.shareSampleVideo(activity, mList.getVideoType().equalsIgnoreCase("magical") ? mList.getSourceUrl() : mList.getSampleUrl());
                } else {
                    downloadIcon.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                    downloadIcon.setOnClickListener(null);
                    // A "mypic" item is ready at once, so the use-now button appears and the item
                    // is saved to preferences. A magical item shows the loading spinner until
                    // UnzipVideoTask finishes. Any other type only has its progress views hidden.
                    if (mList.getVideoType().equalsIgnoreCase("mypic")) {
                        useNowButton.setVisibility(View.VISIBLE);
                        loadingProgress.setVisibility(View.GONE);
                        downloadButtonLayout.setVisibility(View.GONE);
                        CustomMethods.saveItemPrefs(activity, mList);
                    } else if (mList.getVideoType().equalsIgnoreCase("magical")) {
                        useNowButton.setVisibility(View.GONE);
                        loadingProgress.setVisibility(View.VISIBLE);
                        CustomMethods.logDebug("ZipExtraction", "Target : " + (FinalDirectoryPath + File.separator + file_name) + "\nDestination : " + CustomMethods.getSourceRootFolder(activity));
                        new UnzipVideoTask(FinalDirectoryPath, file_name, mList).execute();
                    }
                }
            }

            @Override
            public void onError(com.downloader.Error error) {
                // Clearing the slot makes the next tap start a new request instead of resuming.
                // The matching bar goes back to 0, and any partly written file at the target path
                // is force-deleted so it cannot be mistaken for a finished download.
                downloadStates[index] = 0;
                CustomMethods.logInfo("DownloadVideo", "Download Video Error : " + error.toString());
                if (isShare)
                    shareProgress.setProgress(0);
                else
                    downloadProgress.setProgress(0);
                final File TARGET_PATH = new File(FinalDirectoryPath + File.separator + file_name);
                if (TARGET_PATH.exists()) {
                    try {
                        FileUtils.forceDelete(TARGET_PATH);
                    } catch (IOException e) {
                        CustomMethods.logInfo("DownloadVideo", "Delete Video Error : " + e.getMessage() + "\t" + TARGET_PATH.getAbsolutePath());
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Runs three copy stages from the APK's assets. First, the hidden logo folder on external
     * storage is refilled when it is missing or has fewer than 60 entries. Second, the sticker
     * folder gets transparent.png when it is missing or empty. Third, each effect under
     * assets/effects is copied into internal storage. Every failure is logged or printed and never
     * stops onCreate.
     */
    public final void prepareAssets() {
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + ".MyPicLogo");
        File sticker = new File(Environment.getExternalStorageDirectory() + File.separator + ".MyPicTemps");
        if (file.exists()) {
            // Fewer than 60 entries counts as incomplete and triggers a recopy. Existing files are
            // overwritten by copyAsset.
            if (file.listFiles().length < 60) {
                file.delete();
                try {
                    // File names come from the loop index, not from the listed names. With 3
                    // entries in assets/logo this copies logo/img00.png, logo/img01.png and
                    // logo/img02.png to img00.png, img01.png and img02.png.
                    for (int i = 0; i < getAssets().list("logo").length; i++) {
                        copyAsset(String.format("logo/img%02d.png", i), Environment.getExternalStorageDirectory() + File.separator + ".MyPicLogo" + File.separator + String.format("img%02d.png", i));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            file.mkdirs();
            try {
                for (int i = 0; i < getAssets().list("logo").length; i++) {
                    copyAsset(String.format("logo/img%02d.png", i), Environment.getExternalStorageDirectory() + File.separator + ".MyPicLogo" + File.separator + String.format("img%02d.png", i));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The check is only for an empty folder, so a folder holding any file, even one unrelated
        // to this code, is left alone.
        if (sticker.exists()) {
            if (sticker.listFiles().length < 1) {
                copyAsset("ic_transparent_background.png", Environment.getExternalStorageDirectory() + File.separator + ".MyPicTemps" + File.separator + "transparent.png");
            }
        } else {
            sticker.mkdirs();
            copyAsset("ic_transparent_background.png", Environment.getExternalStorageDirectory() + File.separator + ".MyPicTemps" + File.separator + "transparent.png");
        }

        try {
            File effectFolder = new File(getFilesDir().getAbsolutePath() + "/.MyPicVideoAssets/effects");
            if (!effectFolder.exists()) {
                effectFolder.mkdirs();
            }
            // Each entry under assets/effects is treated as an effect folder that holds a file
            // with the same name.
            String[] effectNames = getAssets().list("effects");
            for (String effectName : effectNames) {
                // For an effect named "glow", assetPath is effects/glow/glow. effectPath is the
                // files dir plus /.MyPicVideoAssets/effects/glow/glow followed by
                // EffectPaths.gifExtension.
                String assetPath = "effects" + File.separator + effectName + File.separator + effectName;
                String effectPath = getFilesDir().getAbsolutePath() + "/.MyPicVideoAssets/effects" + File.separator + effectName + File.separator + effectName + EffectPaths.gifExtension;

                Log.e("TAG", "saveLogo: EFFECT_P: " + effectPath);
                File effectDir = new File(getFilesDir().getAbsolutePath() + "/.MyPicVideoAssets/effects" + File.separator + effectName);
                // The per-effect folder must exist before writing, because neither copy helper is
                // shown creating parent folders.
                if (!effectDir.exists()) {
                    effectDir.mkdirs();
                }

                Utilities.extractAsset(this, assetPath, effectPath);
                // fall back to a second copy attempt when the first one produced no file
                if (!new File(effectPath).exists()) {
                    Utilities.copyAsset(this, assetPath, effectPath);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Two-step exit. A press at 0 s shows the toast, and a second press at 1.5 s calls
     * finishAffinity and then ends the process. If the second press comes after 2 s, the flag has
     * been reset and the toast shows again.
     */
    public final void handleBackPress() {
        if (backPressedOnce) {
            finishAffinity();
            System.exit(0);
        } else {
            backPressedOnce = true;
            Toast.makeText(MainActivity.this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // A Handler made with no arguments uses the calling thread's looper, here the main
            // thread, so the flag is reset on the same thread that reads it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * The internal files dir is preferred; the external cache dir is used only when it does not
     * exist. editImageDir is that base plus the native getEditImageDir segment.
     */
    public final void setupStoragePaths() {
        if (this.getFilesDir().exists())
            AppConstants.appStorageDir = this.getFilesDir().getAbsolutePath();
        else
            AppConstants.appStorageDir = this.getExternalCacheDir().getAbsolutePath();
        AppConstants.editImageDir = AppConstants.appStorageDir + File.separator + getEditImageDir();
    }

    /**
     * Page 0 is CreationFragment, page 1 HomeFragment and page 2 MyEventFragment. The drawer's
     * favorite entry relies on this order when it selects page 0. Swiping is locked, so pages
     * change only through tabLayout or setCurrentItem. An offscreen limit of 1 keeps one page on
     * each side alive.
     */
    public final void setupViewPager() {
        fragments = new ArrayList<>();
        fragments.add(new CreationFragment());
        fragments.add(new HomeFragment());
        fragments.add(new MyEventFragment());
        mainLayout = findViewById(R.id.layoutMAin);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setSwipeLocked(Boolean.TRUE);
        viewPager.setOffscreenPageLimit(1);
        tabLayout = findViewById(R.id.spaceTabLayout);
        tabLayout.initialize(viewPager, getSupportFragmentManager(), fragments);
    }

    /**
     * Connects asynchronously. The purchase check happens in onBillingSetupFinished, which decides
     * AppFlags.enabled. This activity is registered as the PurchasesUpdatedListener, so purchase
     * changes arrive in onPurchasesUpdated.
     */
    public final void setupBilling(String SkuId) {
        List<String> skuList = new ArrayList<>();
        skuList.add(SkuId);
        SkuDetailsParams.Builder params =
                SkuDetailsParams.newBuilder();
        params.setSkusList(skuList);
        params.setType("inapp");
        BillingClient.Builder builder = BillingClient.newBuilder(MainActivity.this);
        builder.enablePendingPurchases();
        builder.setListener(this);
        billingClient = builder.build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(com.android.billingclient.api.BillingResult billingResult) {
                // Only a getResponseCode() of 0 queries purchases; any other result is logged and leaves
                // AppFlags.enabled as it was. Only the first listed purchase is checked: getPurchaseState() equal
                // to 1 sets enabled false, and an empty list or any other value sets it true.
                if (billingResult.getResponseCode() == 0) {
                    Purchase.PurchasesResult queryInfo = billingClient.queryPurchases("inapp");
                    Log.e("MainActivity", "onBillingSetupFinished: PurchaseList: " + queryInfo.getPurchasesList().size());
                    if (!queryInfo.getPurchasesList().isEmpty() && 1 == queryInfo.getPurchasesList().get(0).getPurchaseState()) {
                        Log.e("MainActivity", "onBillingSetupFinished: Purchased: " + queryInfo.getPurchasesList().get(0).getSkus());
                        AppFlags.enabled = false;
                    } else {
                        Log.e("MainActivity", "onBillingSetupFinished: Not Purchased!");
                        AppFlags.enabled = true;
                    }
                } else {
                    Log.e("MainActivity", "onBillingSetupFinished: ERR: " + billingResult.getDebugMessage() + " RES_C: " + billingResult.getResponseCode());
                }
            }

            // Only logs, so AppFlags.enabled keeps whatever value the last successful setup gave
            // it.
            @Override
            public void onBillingServiceDisconnected() {
                Log.e("MainActivity", "onBillingServiceDisconnected: Billing Service Not Available!");
            }
        });
    }

    /**
     * Builds the drawer toggle on the static toolbar, so setupToolbar must run first, as onCreate
     * does. The toggle's own indicator is turned off and replaced with ic_menu. Because of that,
     * the custom navigation click listener has to open and close the drawer itself.
     */
    public final void setupNavigation() {
        navigationContainer = findViewById(R.id.side_navigation_container);
        navigationView = navigationContainer.findViewById(R.id.side_navigation);
        TextView versionText = navigationContainer.findViewById(R.id.txtVersion);
        versionText.setText("Version " + CustomMethods.getAppVersionName(this));
        FontStyle.SEMIBOLD.applyToTextView(this, versionText);

        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        final androidx.appcompat.app.ActionBarDrawerToggle toggle = new androidx.appcompat.app.ActionBarDrawerToggle(this, drawer, toolbar, R.string.open_drawer, R.string.close_drawer);
        drawer.addDrawerListener(toggle);
        // syncState runs before the indicator is disabled and replaced, so the custom icon is what
        // stays visible.
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false);
        toggle.setHomeAsUpIndicator(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_menu, this.getTheme()));
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                } else {
                    drawer.openDrawer(Gravity.START);
                }
            }
        });

        // Most entries show an ad through AdManager and start their activity only in onAdFinished,
        // with an empty EventItem as the "mList" extra. Share, rate, feedback, privacy, how-to-use
        // and update act at once. After any entry the drawer closes, and returning true marks the
        // item as selected.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.menuUpload:
                        showUploadDialog(MainActivity.this);
                        break;
                    case R.id.menuCreation:
                        new AdManager().showAd(MainActivity.this, new AdManager.AdCallback() {
                            @Override
                            public void onAdFinished() {
                                Intent in=new Intent(MainActivity.this, MyCreationActivity.class);
                                in.putExtra("mList",new EventItem());
                                startActivity(in);
                            }
                        });
                        break;
                    case R.id.menuTemplate:
                        new AdManager().showAd(MainActivity.this, new AdManager.AdCallback() {
                            @Override
                            public void onAdFinished() {
                                Intent in=new Intent(MainActivity.this, MyTemplateActivity.class);
                                in.putExtra("mList",new EventItem());
                                startActivity(in);
                            }
                        });
                        break;
                    case R.id.menuFavorite:
                        new AdManager().showAd(MainActivity.this, new AdManager.AdCallback() {
                            @Override
                            public void onAdFinished() {
                                Intent in=new Intent(MainActivity.this, MyCreationActivity.class);
                                in.putExtra("mList",new EventItem());
                                startActivity(in);
                            }
                        });
                        // Runs right away, not in the ad callback, so the pager moves to page 0
                        // while the ad or the next activity is opening.
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.menuSetting:
                        new AdManager().showAd(MainActivity.this, new AdManager.AdCallback() {
                            @Override
                            public void onAdFinished() {
                                Intent in=new Intent(MainActivity.this, SettingActivity.class);
                                in.putExtra("mList",new EventItem());
                                startActivity(in);
                            }
                        });
                        break;
                    case R.id.menuShare:
                        // The share text is the share_msg string with the app's store page link
                        // filled in, built from the package name.
                        String shareMessage = String.format(MainActivity.this.getString(R.string.share_msg), "https://play.google.com/store/apps/details?id=" + MainActivity.this.getPackageName());
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, MainActivity.this.getString(R.string.app_name));
                        sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                        MainActivity.this.startActivity(Intent.createChooser(sendIntent, "Share.."));
                        break;

                    case R.id.menuRateUs:
                        // startActivity throws ActivityNotFoundException when no app can open the
                        // link. That case is caught and printed here.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case R.id.menuFeedBack:
                        showFeedbackDialog(MainActivity.this);
                        break;


                    case R.id.menuPrivacy:
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(MainActivity.this.getString(R.string.privacy_policy)));
                        startActivity(browserIntent);
                        break;

                    case R.id.menuHowToUse:
                        showHowToUseDialog(MainActivity.this);
                        break;


                    case R.id.menuCheckUpate:
                        showUpdateDialog(MainActivity.this, true);
                        break;
                }
                drawer.closeDrawer(Gravity.START);
                return true;
            }
        });

        // Called after the listener is set. It needs navigationView to be assigned, which happens
        // at the top of this method.
        updateMenuItems();
    }

    /**
     * Sets up the action bar, ad shortcut and search box. The font for the toolbar title is
     * applied on the first layout pass, because the title TextView does not exist yet when the
     * toolbar is inflated.
     */
    public final void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View view = toolbar.getChildAt(0);
                if ((null != view) && (view instanceof TextView)) {
                    TextView toolText = (TextView) view;
                    FontStyle.REGULAR.applyToTextView(MainActivity.this, toolText);
                    // The listener removes itself only after it has styled a TextView. If the
                    // first child is something else, it stays registered and checks again on every
                    // layout pass.
                    toolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // The shimmering ad icon is shown only when KEY_SHOW_ADS is true. The icon's click
        // listener is attached either way.
        boolean show=Preferences.getBoolean(this, Preferences.PREF_ADS, Preferences.KEY_SHOW_ADS);
        ShimmerLayout mShimmerViewContainer =toolbar.findViewById(R.id.shimmer_view_container);
        ImageView action_ads = toolbar.findViewById(R.id.action_ads);

        if(show)
        {
            mShimmerViewContainer.setVisibility(View.VISIBLE);
        }
        else {
            mShimmerViewContainer.setVisibility(View.GONE);
        }

        action_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AdManager().showAd(MainActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onAdFinished() {
                        Intent intent = new Intent(MainActivity.this, AdsActivity.class);
                        intent.putExtra("mList", new EventItem());
                        startActivity(intent);
                    }
                });
            }
        });

        SearchView mSearchView = toolbar.findViewById(R.id.serachtext);
        mSearchView.setQueryHint("Search");
        // Integer.MAX_VALUE as the max width lets the expanded SearchView take all the toolbar
        // width it is given.
        mSearchView.setMaxWidth(Integer.MAX_VALUE);
        // The SearchView's inner text field, close icon and search icon are found by its own child
        // ids so they can be recolored and given a new font.
        EditText txtSearch = mSearchView.findViewById(R.id.search_src_text);
        txtSearch.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.colorBlack));
        // for hint font description & text size are used default one only need to manage color
        txtSearch.setHintTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.colorDark));
        txtSearch.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        txtSearch.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(this, R.font.nunito_reg));

        ImageView closeIcon = mSearchView.findViewById(R.id.search_close_btn);
        ImageView searchIcon = mSearchView.findViewById(R.id.search_button);
        closeIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.colorPrimary));
        searchIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.colorBackground));
        // Tapping anywhere on the collapsed SearchView expands it, not just tapping its icon.
        mSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchView.setIconified(false);
            }
        });

        // Each submitted query opens SearchVideoActivity with the text as the "query" extra.
        // Returning false from both callbacks leaves the SearchView's default handling in place.
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                CustomMethods.logInfo("SearchView", "onQueryTextSubmit(): " + query);
                Intent intent = new Intent(MainActivity.this, SearchVideoActivity.class);
                intent.putExtra("query", query);
                startActivity(intent);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                CustomMethods.logWarn("SearchView", "-------------------------------------onQueryTextChange(): " + newText);
                return false;
            }
        });
    }
    /**
     * Looks up two preferences in a chain. With notificationCategoryId 3, key KEY_CATEGORY_ID+"3"
     * gives the category id, say "12". Then KEY_CATEGORY_TYPE+"12" gives its type. "Magical" in
     * any case picks MagicalVideoFragment, and anything else picks ListVideoFragment. The chosen
     * fragment replaces whatever is in content_main_2.
     */
    public final void refreshVideoList(MenuItem item) {
        checkMenuItem(item);

        String CATID = Preferences.getString(MainActivity.this, Preferences.PREF_MAIN, Preferences.KEY_CATEGORY_ID + notificationCategoryId);
        String category_type = Preferences.getString(MainActivity.this, Preferences.PREF_MAIN, Preferences.KEY_CATEGORY_TYPE + CATID);

        Log.e("TAG", "Refresh: " + CATID + " : " + category_type);

        Fragment fragment;
        if(category_type.equalsIgnoreCase("Magical"))
            fragment = new MagicalVideoFragment().newInstance(CATID);
        else
            fragment = new ListVideoFragment().newInstance(CATID);

        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_main_2, fragment, getString(R.string.app_name));
        transaction.commit();
    }
    /**
     * Posts feedback with Volley to the URL from the native getFeedbackUrl. The native
     * getFeedbackParam builds a query string from the user token, title and description, and
     * queryToMap turns it into form parameters. The auth token goes in the KEY_AUTHENTICATION
     * header. With no connection nothing is sent and showNoInternet is called.
     */
    public final void sendFeedback(final String title, final String description) {
        final String url = getFeedbackUrl();
        if (NetworkUtils.isConnected(MainActivity.this)) {
            progressDialog = CustomMethods.showLoadingDialog(MainActivity.this);

            com.android.volley.Request<String> feedbackRequest = new StringRequest(com.android.volley.Request.Method.POST, url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("Response", "Search :"+response);
                            CustomMethods.logDebug(url, "_Response" + response.toString());
                            CustomMethods.dismissDialog(progressDialog);
                            try {

                                // The server reply must be JSON with KEY_SUCCESS and KEY_MESSAGE.
                                // The message is shown whatever the success flag says. A reply
                                // that cannot be parsed is printed and shows no toast.
                                JSONObject jsonObject = new JSONObject(response);
                                boolean isSuccess = jsonObject.getBoolean(AppConstants.KEY_SUCCESS);
                                String message = jsonObject.getString(AppConstants.KEY_MESSAGE);
                                Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    com.android.volley.VolleyLog.e("Error: ", "Error: " + error.getMessage());
                    CustomMethods.dismissDialog(progressDialog);
                    // Only timeouts and connection failures show a toast. Other errors close the
                    // loading dialog without any message.
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        Toast.makeText(MainActivity.this, "Time Out", Toast.LENGTH_SHORT).show();
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    String Token=Preferences.getString(MainActivity.this,Preferences.PREF_MAIN,Preferences.KEY_AUTH_TOKEN);
                    headers.put(AppConstants.KEY_AUTHENTICATION,Token);
                    CustomMethods.logInfo(url, "Header__?" + headers.keySet());
                    return headers;
                }

                @Override
                public Map<String, String> getParams() {
                    String queryparam = getFeedbackParam(Preferences.readString(MainActivity.this,Preferences.PREF_MAIN,Preferences.KEY_USER_TOKEN),title,description);
                    CustomMethods.logInfo(url, " ?" + CustomMethods.queryToMap(queryparam).keySet());
                    return CustomMethods.queryToMap(queryparam);
                }

            };
            // 20 s timeout, one retry, backoff multiplier 1.0. Volley adds the timeout times the
            // multiplier before retrying, so the retry waits up to 40 s.
            feedbackRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(20000, 1, 1.0f));
            MyPicApplication.getInstance().addToRequestQueue(feedbackRequest, "string_req");

        } else {
            NetworkUtils.showNoInternet(MainActivity.this);
        }
    }

    /**
     * Applies the semibold font to each item directly in the drawer menu. Items inside submenus
     * are not visited by this loop.
     */
    public final void updateMenuItems() {
        Menu menu = navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            FontStyle font = FontStyle.SEMIBOLD;

            font.applyToMenuItem(this, item);
        }
    }

    /**
     * Builds a dialog that can only be closed from its buttons, and rebinds every shared view
     * field to it. If the sample video is already on disk, the download controls are hidden and
     * use-now shows at once. The window is first set to MATCH_PARENT width, then its final
     * attributes use WRAP_CONTENT for both width and height.
     */
    public final void showVideoDialog(Activity activity, EventItem mList) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_video);

        Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(window.getAttributes());
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        dialog.show();

        ImageView imgVideoThumbnail = dialog.findViewById(R.id.imgVideoThumbnail);
        ImageView imgPlay = dialog.findViewById(R.id.imgPlay);
        TextView txtSongName = dialog.findViewById(R.id.txtSongName);
        RelativeLayout layoutMain = dialog.findViewById(R.id.layoutMain);
        downloadIcon = dialog.findViewById(R.id.imgDownload);
        useNowButton = dialog.findViewById(R.id.txtUseNow);
        progressLayout = dialog.findViewById(R.id.layoutProgress);
        downloadProgress = dialog.findViewById(R.id.progressDownload);
        downloadProgressText = dialog.findViewById(R.id.txtProgress);
        downloadButtonLayout = dialog.findViewById(R.id.layoutDownloadButton);

        shareButtonLayout = dialog.findViewById(R.id.layoutShareButton);
        shareIcon = dialog.findViewById(R.id.imgShare);
        shareNowButton = dialog.findViewById(R.id.txtShareNow);
        shareProgressLayout = dialog.findViewById(R.id.layoutProgressShare);
        shareProgress = dialog.findViewById(R.id.progressShare);
        loadingProgress = dialog.findViewById(R.id.progressLoading);
        shareProgressText = dialog.findViewById(R.id.txtProgressShare);

        ImageView txtCancel = dialog.findViewById(R.id.txtCancel);

        // The check uses sampleUrl even for a download, whose file is saved from sourceUrl.
        if (CustomMethods.hasVideoFile(activity, mList.getSampleUrl())) {
            downloadIcon.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            downloadButtonLayout.setVisibility(View.GONE);
            useNowButton.setVisibility(View.VISIBLE);
            downloadIcon.setOnClickListener(null);
        }

        txtSongName.setText(mList.getTitle());

        // Both branches cache the thumbnail on disk for all sizes and request a 0.6-scale
        // thumbnail first. Only magical items are center-cropped.
        if (mList.getVideoType().equalsIgnoreCase("magical")) {
            RequestBuilder requestBuilder = com.bumptech.glide.Glide.with(activity).load(mList.getThumbnailUrl()).apply(new com.bumptech.glide.request.RequestOptions().centerCrop());
            requestBuilder.thumbnail(0.6f);
            requestBuilder.apply(new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)).into(imgVideoThumbnail);
        } else {
            RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(activity).load(mList.getThumbnailUrl());
            requestBuilder.thumbnail(0.6f);
            requestBuilder.apply(new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)).into(imgVideoThumbnail);
        }

        // MyPicApplication.isReady is set before the ad is requested, and FullVideoActivity
        // receives the whole EventItem as "mList".
        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPicApplication.isReady=true;
                new AdManager().showAd(MainActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onAdFinished() {
                        Intent intent = new Intent(MainActivity.this, FullVideoActivity.class);
                        intent.putExtra("mList", mList);
                        startActivity(intent);
                    }
                });

            }
        });

        // Index 0 ties this button to downloadStates[0]. A second tap during the same download is
        // ignored, and a tap on a paused download resumes it.
        downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadVideo(activity, mList, false, 0, dialog);
            }
        });

        // Index 1 keeps the share download apart from the main download, so both can be in
        // progress at once.
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadVideo(activity, mList, true, 1, dialog);
            }
        });

        // Shown only after a share download finishes. It shares the same URL that
        // onDownloadComplete would have shared, but magical items send the usage with
        // sendUsedViewRequest and other items with sendUsedViewEvent.
        shareNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mList.getVideoType().equalsIgnoreCase("magical")) {
                    CustomMethods.sendUsedViewRequest(activity, mList.getVideoId(),AppConstants.KEY_SHARE);
                    CustomMethods.shareSampleVideo(activity, mList.getSourceUrl());
                } else {
                    CustomMethods.sendUsedViewEvent(activity, mList.getVideoId(),AppConstants.KEY_SHARE);
                    CustomMethods.shareSampleVideo(activity, mList.getSampleUrl());
                }
                dismissDialog(dialog);

            }
        });

        // For magical items, the EventItem's fields are copied into an EffectItem and the temp
        // folder is cleared before MagicalActivity opens. Other items open MultiPhotoActivity with
        // the EventItem. In both cases the dialog is dismissed right away, before the ad finishes.
        useNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.w("VideoAdapter", "ClickOn USe............ 1 " + mList.getLabel());
                if (mList.getVideoType().equalsIgnoreCase("magical")) {
                    CustomMethods.sendUsedViewRequest(activity, mList.getVideoId(),AppConstants.KEY_USED);
                    clearTempFolder();

                    final EffectItem effectItem = new EffectItem();
                    effectItem.setId(mList.getVideoId());
                    effectItem.setTitle(mList.getTitle());
                    effectItem.setThumbnailUrl(mList.getThumbnailUrl());
                    effectItem.setSampleUrl(mList.getSampleUrl());
                    effectItem.setEffectData(mList.getEffectData());

                    effectItem.setEffectSettings(mList.getEffectSettings());
                    effectItem.setEffectExtras(mList.getEffectExtras());
                    effectItem.setSourceUrl(mList.getSourceUrl());
                    new AdManager().showAd(activity, new AdManager.AdCallback() {
                        @Override
                        public void onAdFinished() {
                            Intent intent = new Intent(MainActivity.this, MagicalActivity.class);
                            intent.putExtra("mMagicalData", effectItem);
                            startActivity(intent);
                        }
                    });

                } else {
                    CustomMethods.sendUsedViewEvent(activity, mList.getVideoId(),AppConstants.KEY_USED);

                    new AdManager().showAd(activity, new AdManager.AdCallback() {
                        @Override
                        public void onAdFinished() {
                            Intent intent = new Intent(activity, MultiPhotoActivity.class);
                            intent.putExtra("mList", mList);
                            startActivity(intent);
                        }
                    });
                }

                dismissDialog(dialog);
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);

            }
        });
    }

    /**
     * Collects a title and description and hands them to sendFeedback. Cancel is the only other
     * way out, because the dialog cannot be cancelled.
     */
    public final void showFeedbackDialog(final Activity activity) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_feedback);

        Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(window.getAttributes());
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        dialog.show();

        final TextView edTitle = dialog.findViewById(R.id.edTitle);
        final TextView edDescription = dialog.findViewById(R.id.edDescription);

        ImageView txtCancel = dialog.findViewById(R.id.txtCancel);
        ImageView txtUpdate = dialog.findViewById(R.id.txtUpdate);

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);

            }
        });

        txtUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Input is trimmed, so text made only of spaces counts as empty. An empty title is
                // reported before the description is checked, so only one toast shows per tap. The
                // dialog closes and the request goes out only when both fields have text.
                String title = edTitle.getText().toString().trim();
                String desc = edDescription.getText().toString().trim();

                boolean isAction = true;
                if (title.isEmpty()) {
                    Toast.makeText(activity, "Please Enter feedback title", Toast.LENGTH_SHORT).show();
                    isAction = false;
                } else if (isAction) {
                    if (desc.isEmpty()) {
                        Toast.makeText(activity, "Please Enter feedback Description", Toast.LENGTH_SHORT).show();
                        isAction = false;
                    }
                }

                if (isAction) {
                    dismissDialog(dialog);
                    sendFeedback(title, desc);
                }

            }
        });
    }

    /**
     * Shows a fixed help video. onCreate calls this once, on the first launch, and the drawer's
     * how-to-use entry can open it again.
     */
    public final void showHowToUseDialog(final Activity activity) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_how_to_use);

        Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(window.getAttributes());
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        dialog.show();

        ImageView imgVideoThumbnail = dialog.findViewById(R.id.imgVideoThumbnail);
        ImageView imgPlay = dialog.findViewById(R.id.imgPlay);
        RelativeLayout layoutMain = dialog.findViewById(R.id.layoutMain);
        ImageView txtCancel = dialog.findViewById(R.id.txtCancel);

        // This EventItem is built here with item id 21 and one fixed video URL as both primary and
        // secondary URL. FullVideoActivity receives it like any other item.
        EventItem mList = new EventItem();
        mList.setItemId(21);
        mList.setTitle("How to use our Application ??");
        mList.setPrimaryUrl("https://media.example/how-to-use/how-to-use-video.mp4");
        mList.setSecondaryUrl("https://media.example/how-to-use/how-to-use-video.mp4");

        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPicApplication.isReady=true;
                new AdManager().showAd(MainActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onAdFinished() {
                        Intent intent = new Intent(MainActivity.this, FullVideoActivity.class);
                        intent.putExtra("mList", mList);
                        startActivity(intent);
                    }
                });

            }
        });

        String video_thumbnail = "https://media.example/how-to-use/thumbnail.png";

        RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(activity).load(video_thumbnail);
        requestBuilder.thumbnail(0.6f);
        requestBuilder.apply(new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)).into(imgVideoThumbnail);

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
            }
        });
    }

    /**
     * Shown on back press until KEY_RATE_DONE is set. Unlike the other dialogs, it keeps the
     * default cancelable setting.
     */
    public final void showRateUsDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rate_us);

        Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(window.getAttributes());
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        dialog.show();

        TextView txtRemindLater = dialog.findViewById(R.id.txtRemindLater);
        ImageView imgRate = dialog.findViewById(R.id.imgRate);

        txtRemindLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored -1 is treated as 0. The first tap stores 1, the second stores 2 and
                // sets KEY_RATE_DONE, so later back presses use the two-step exit instead of this
                // dialog. This button always ends the app after updating the count.
                int rateCount = Preferences.getIntValue(Preferences.PREF_RATE_US, Preferences.KEY_RATE_COUNT);
                if (rateCount == -1) {
                    rateCount = 0;
                }
                rateCount++;
                Preferences.putIntValue(Preferences.PREF_RATE_US, Preferences.KEY_RATE_COUNT, rateCount);
                Log.w("ShowRateUsDialog", "Count : " + rateCount);
                if (rateCount == 2) {
                    Preferences.putBooleanValue(Preferences.PREF_RATE_US, Preferences.KEY_RATE_DONE, true);
                }
                dismissDialog(dialog);
                finishAffinity();
                System.exit(0);
            }
        });

        imgRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                    // Counted the same way as remind-later, but the app stays open. If opening the
                    // store page throws, the count is skipped because it comes after startActivity
                    // inside the try.
                    int rateCount = Preferences.getIntValue(Preferences.PREF_RATE_US, Preferences.KEY_RATE_COUNT);
                    if (rateCount == -1) {
                        rateCount = 0;
                    }
                    rateCount++;
                    Preferences.putIntValue(Preferences.PREF_RATE_US, Preferences.KEY_RATE_COUNT, rateCount);
                    Log.e("ShowRateUsDialog", "Count : " + rateCount);
                    if (rateCount == 2) {
                        Preferences.putBooleanValue(Preferences.PREF_RATE_US, Preferences.KEY_RATE_DONE, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissDialog(dialog);
            }
        });
    }

    /**
     * The dialog is shown only when the installed version name differs, ignoring case, from the
     * stored KEY_UPDATE_VERSION. When they match, a toast appears only if Click is true. The
     * drawer passes true, and onCreate's delayed check passes false so it stays silent. The views
     * are bound and filled even when the dialog is never shown.
     */
    public final void showUpdateDialog(Activity activity, boolean Click) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update);

        Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(window.getAttributes());
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);

        String currentVersion = CustomMethods.getAppVersionName(this);
        String update_version = Preferences.readString(this, Preferences.PREF_MAIN, Preferences.KEY_UPDATE_VERSION);
        String update_title = Preferences.readString(this, Preferences.PREF_MAIN, Preferences.KEY_UPDATE_TITLE);
        String update_description = Preferences.readString(this, Preferences.PREF_MAIN, Preferences.KEY_UPDATE_DESCRIPTION);

        if (!currentVersion.equalsIgnoreCase(update_version)) {
            dialog.show();
        } else {
            if (Click) {
                Toast.makeText(activity, "Your App is up to date", Toast.LENGTH_SHORT).show();
            }
        }

        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        TextView txtDescription = dialog.findViewById(R.id.txtDescription);
        ImageView txtCancel = dialog.findViewById(R.id.txtCancel);
        ImageView txtUpdate = dialog.findViewById(R.id.txtUpdate);

        txtTitle.setText(update_title);
        txtDescription.setText(update_description);

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
            }
        });

        txtUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissDialog(dialog);
            }
        });
    }

    /**
     * Lets the user pick a video and give it a title, then starts UploadVideoTask. The picker
     * result arrives in onActivityResult, which writes into uploadStatusText and uploadIcon, so
     * those fields must be bound here first.
     */
    public final void showUploadDialog(final Activity activity) {

        uploadDialog = new Dialog(activity);
        uploadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        uploadDialog.setContentView(R.layout.dialog_upload);

        Window window = uploadDialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        uploadDialog.setCancelable(false);
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(window.getAttributes());
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        uploadDialog.show();

        final EditText edTitle = uploadDialog.findViewById(R.id.edTitle);
        uploadStatusText = uploadDialog.findViewById(R.id.txtVideoUpload);

        LinearLayout layoutUpload = uploadDialog.findViewById(R.id.layoutUpload);
        uploadIcon = uploadDialog.findViewById(R.id.imgIcon);

        TextView txtHeader = uploadDialog.findViewById(R.id.txtHeader);
        TextView txtCancel = uploadDialog.findViewById(R.id.txtCancel);
        uploadButtonText = uploadDialog.findViewById(R.id.txtUpload);

        FontStyle.SEMIBOLD.applyToTextView(activity, txtHeader);
        FontStyle.REGULAR.applyToEditText(activity, edTitle);

        FontStyle.REGULAR.applyToTextView(activity, uploadStatusText);

        FontStyle.SEMIBOLD.applyToTextView(activity, txtCancel);
        FontStyle.SEMIBOLD.applyToTextView(activity, uploadButtonText);

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(uploadDialog);
            }
        });

        layoutUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(Intent.createChooser(intent, "Select Video"), videoPickRequestCode);
            }
        });

        uploadButtonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is stored in videoTitle as soon as it is non-empty, before the path
                // check. The button is hidden once the task starts, and UploadVideoTask shows it
                // again only on a non-200 reply.
                String title = edTitle.getText().toString().trim();
                boolean isAction = true;
                if (title.isEmpty()) {
                    Toast.makeText(activity, "Please Enter Video title", Toast.LENGTH_SHORT).show();
                    isAction = false;
                } else {
                    videoTitle = title;
                }

                if (isAction) {
                    if (videoPath == null) {
                        Toast.makeText(activity, "Please select video", Toast.LENGTH_SHORT).show();
                        isAction = false;
                    }
                }

                if (isAction) {
                    uploadButtonText.setVisibility(View.GONE);
                    new UploadVideoTask().execute();
                }
            }
        });
    }

    /**
     * Only RESULT_OK results are handled, so a cancelled pick leaves videoPath unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == videoPickRequestCode) {
                Uri videoFileUri = data.getData();
                // The URI string is the fallback path. It is replaced by the media file path
                // whenever getPathFromUri can resolve one.
                videoPath = videoFileUri.toString();
                String filePath = getPathFromUri(videoFileUri);
                if (filePath != null) {
                    videoPath = filePath;
                }
                uploadStatusText.setText(videoPath);
                uploadIcon.setVisibility(View.GONE);
            } else if (requestCode == 15963) {
                Log.e("TAG", "onActivityResult: MAIN_ACTIVITY");
                refreshVideoList(null);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Until KEY_RATE_DONE is set, every back press shows the rate dialog instead of the exit
        // prompt.
        if (!Preferences.getBooleanValue(Preferences.PREF_RATE_US, Preferences.KEY_RATE_DONE)) {
            showRateUsDialog(this);
        } else {
            handleBackPress();
        }
    }

    /**
     * Order matters here. The content view and fonts come first. The how-to-use flag is saved
     * right after showing the dialog, so it appears only once. setupStoragePaths runs before
     * anything else can use AppConstants paths. setupToolbar must come before setupNavigation,
     * which uses the static toolbar.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FontStyle.REGULAR.applyToViewTree(MainActivity.this, findViewById(android.R.id.content));

        if (!Preferences.getBoolean(MainActivity.this, Preferences.PREF_HOW_TO_USE, Preferences.KEY_HOW_TO_USE_SHOWN)) {
            MainActivity.this.showHowToUseDialog(MainActivity.this);
            Preferences.putBoolean(MainActivity.this, Preferences.PREF_HOW_TO_USE, Preferences.KEY_HOW_TO_USE_SHOWN, true);
        }
        CustomMethods.openAutostartSettings(MainActivity.this);
        setupStoragePaths();

        // When launched from a notification, "mData" must hold an EventItem. A video id of "event"
        // sets both category ids from the EVENT_NOTIFICATION preference for that category. Any
        // other id opens the video dialog right away.
        boolean isFcm = getIntent().getBooleanExtra("isFcm", false);
        if (isFcm) {
            EventItem mData = (EventItem) getIntent().getSerializableExtra("mData");
            if (mData.getVideoId().equalsIgnoreCase("event")) {
                notificationCategoryId = Preferences.getIntValue("EVENT_NOTIFICATION", "EVENT_CATEGORY" + mData.getCategoryId());
                eventCategoryId = notificationCategoryId;
            } else {
                showVideoDialog(MainActivity.this, mData);
            }
        }

        effectDatabase = new EffectDatabase(MainActivity.this);

        // A failure to create the database is only logged. A failure to open it is logged and
        // rethrown, which ends onCreate.
        try {
            effectDatabase.initDatabase();
        } catch (IOException ioe) {
            Log.w("CopyDatabase", "Unable to create database" + ioe.getMessage());
        }

        try {
            effectDatabase.openDatabase();
        } catch (SQLException sqle) {
            Log.w("CopyDatabase", "Error:" + sqle.getMessage());
            throw sqle;
        }

        CustomMethods.noOpActivity(MainActivity.this);

        setupToolbar();
        setupNavigation();
        setupViewPager();

        // The SKU stored in PREF_BILLING is passed in, and the purchase state is checked once the
        // billing connection is ready.
        setupBilling(Preferences.getStringValue(Preferences.PREF_BILLING, Preferences.KEY_SKU_ID));

        prepareAssets();


        // If an earlier timer is still ticking, createAdTimer returns that same instance instead
        // of a new one.
        createAdTimer(adTimerMillis).start();

        // The update check is skipped for notification launches. Otherwise it runs 3 s after
        // onCreate, in silent mode.
        if (!isFcm)
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showUpdateDialog(MainActivity.this, false);
                }
            }, 3000);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling sets isTimerDone back to true, so the next createAdTimer call can build a new
        // timer.
        cancelAdTimer();
    }

    /**
     * Builds a timer that ticks every 1000 ms only when isTimerDone is true, and otherwise returns
     * the existing static timer. Each tick sets isTimerDone to false. The finish sets it back to
     * true and sets isAdDisplay. With 30000 ms it logs 29, 28 and so on down to 1 second
     * remaining, then finishes.
     */
    public static CountDownTimer createAdTimer(long millis) {

        if(isTimerDone) {
             countDownTimer= new CountDownTimer(millis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    isTimerDone=false;
                    CustomMethods.logDebug("Timer", "seconds remaining: " + millisUntilFinished / 1000);
                }
                @Override
                public void onFinish() {
                    isTimerDone=true;
                    isAdDisplay=true;
                    CustomMethods.logDebug("Timer","Done...isAdDisplay is true");
                }
            };

        }
         return countDownTimer;
    }

    /**
     * The three sort options each set sortOrder to its one-letter code, check the item and rebuild
     * the list fragment. The settings entry opens SettingActivity after an ad. Any other id goes
     * to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_setting:
                new AdManager().showAd(MainActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onAdFinished() {
                        Intent in = new Intent(MainActivity.this, SettingActivity.class);
                        in.putExtra("mList", new EventItem());
                        startActivity(in);
                    }
                });
                return true;

            case R.id.sort_latest:
                CustomMethods.logInfo("SelectOption", "l");
                sortOrder = "l";
                item.setChecked(true);
                refreshVideoList(item);
                return true;

            case R.id.sort_popular:
                CustomMethods.logInfo("SelectOption", "p");
                sortOrder = "p";
                item.setChecked(true);
                refreshVideoList(item);
                return true;

            case R.id.sort_random:
                CustomMethods.logInfo("SelectOption", "r");
                sortOrder = "r";
                item.setChecked(true);
                refreshVideoList(item);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.w("ActivityLifeCycle","----------------onResume");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.w("ActivityLifeCycle","----------------onResume");
    }

    /**
     * Purchase updates are only logged. AppFlags.enabled is set only in onBillingSetupFinished.
     */
    @Override
    public void onPurchasesUpdated(com.android.billingclient.api.BillingResult billingResult, List<Purchase> list) {
        Log.e("MainActivity", "onPurchasesUpdated: ");
    }

    /**
     * These methods are declared native, so calling one before its library is loaded throws
     * UnsatisfiedLinkError. getEditImageDir is used by setupStoragePaths, the two feedback methods
     * by sendFeedback, and getUploadUrl by UploadVideoTask.
     */
    public static native String getEditImageDir();

    public final native String getFeedbackParam(String usr_tkn, String txt_feed_title, String txt_feed_record);

    public final native String getFeedbackUrl();

    public final native String getUploadUrl();


    /**
     * Started from onDownloadComplete for magical items, with the directory and file name of the
     * finished download. As an inner class it reads and updates the shared dialog view fields of
     * this activity.
     */
    @SuppressLint("StaticFieldLeak")
    public class UnzipVideoTask extends AsyncTask<String, String, String> {

        public EventItem mList;
        public String SourceDir = "", Filename = "";

        public UnzipVideoTask(String source_dir, String filename, EventItem mList) {
            this.SourceDir = source_dir;
            this.Filename = filename;
            this.mList = mList;
        }

        @Override
        public String doInBackground(String... strings) {
            // Runs off the main thread. It passes the downloaded file's full path, the source root
            // folder and Preferences.getArchivePassword() to a_2.a, then returns an empty string.
            i.a.a.a.a_2.a(SourceDir + File.separator + Filename, CustomMethods.getSourceRootFolder(MainActivity.this), Preferences.getArchivePassword());
            return "";
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            CustomMethods.logInfo("UnZipAsync", "Start Unzip Process**************************************************");
        }

        /**
         * Runs on the main thread. It hides the download controls and spinner, shows use-now and
         * saves the item to preferences, just as the "mypic" branch of onDownloadComplete does.
         */
        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            CustomMethods.logInfo("UnZipAsync", "Successfully Unzip**************************************************");
            downloadIcon.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.GONE);
            downloadButtonLayout.setVisibility(View.GONE);
            useNowButton.setVisibility(View.VISIBLE);
            downloadIcon.setOnClickListener(null);
            CustomMethods.saveItemPrefs(MainActivity.this, mList);
        }
    }

    /**
     * Shows a loading dialog, sends a multipart POST on a background thread, then reports the
     * server's message. Its progress reports are only logged.
     */
    public class UploadVideoTask extends AsyncTask<Void, Integer, String> {
        public Dialog loadingDialog;
        public long totalSize = 0;

        @Override
        public void onPreExecute() {
            loadingDialog = CustomMethods.showLoadingDialog(MainActivity.this);
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Void... params) {
            return uploadVideo();
        }

        @SuppressWarnings("deprecation")
        public final String uploadVideo() {
            String responseString = null;

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(getUploadUrl());
            try {
                // Each progress report turns bytes written into a percentage using float math.
                // With 5,000,000 of 20,000,000 bytes sent, 0.25 × 100 gives 25.
                MultipartEntity entity = new ProgressMultipartEntity(
                        new ProgressMultipartEntity.ProgressListener() {
                            @Override
                            public void onProgress(long num) {
                                publishProgress((int) ((float) num / (float) totalSize * 100));
                            }
                        });
                CustomMethods.logDebug("VideoUpload", "VideoUpload: " + videoPath);
                File sourceFile = new File(videoPath);
                String token=Preferences.getString(MainActivity.this,Preferences.PREF_MAIN,Preferences.KEY_AUTH_TOKEN);
                String userToken=Preferences.readString(MainActivity.this,Preferences.PREF_MAIN,Preferences.KEY_USER_TOKEN);
                // The form fields are flm_name for the title, flm_record for the video file and
                // usr_tkn for the user token. The auth token is sent as a header, not as a field.
                entity.addPart("flm_name", new StringBody(videoTitle));
                entity.addPart("flm_record", new FileBody(sourceFile));
                entity.addPart("usr_tkn", new StringBody(userToken));

                // Read after every part is added and before the request runs, so progress reports
                // during sending divide by the full body length.
                totalSize = entity.getContentLength();
                httppost.setEntity(entity);
                httppost.setHeader(new BasicHeader(AppConstants.KEY_AUTHENTICATION,token));

                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                int statusCode = response.getStatusLine().getStatusCode();
                // Only a 200 reply has its body read. Any other status becomes an error string,
                // and the upload button is shown again through runOnUiThread, because this code
                // runs off the main thread.
                if (statusCode == 200) {
                    responseString = EntityUtils.toString(r_entity);
                } else {
                    CustomMethods.logDebug("VideoUpload", "Error occurred! Http Status Code: "
                            + statusCode);
                    responseString = "Error occurred! Http Status Code: " + statusCode;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            uploadButtonText.setVisibility(View.VISIBLE);
                        }
                    });
                }
            } catch (ClientProtocolException e) {
                // Network and protocol failures become their toString text, so onPostExecute
                // always receives a non-null string.
                responseString = e.toString();
            } catch (IOException e) {
                responseString = e.toString();
            }
            return responseString;

        }

        /**
         * Only a JSON reply with KEY_MESSAGE shows a toast and closes the upload dialog. A
         * status-500 reply arrives as "Error occurred! Http Status Code: 500", fails to parse and
         * leaves the dialog open. In every case the loading dialog is dismissed and videoPath is
         * cleared, so the user must pick the video again before retrying.
         */
        @Override
        public void onPostExecute(String result) {
            Log.e("Response", "Upload Video :" + result);
            CustomMethods.logDebug("VideoUpload", "Response from server: " + result);

            try {
                JSONObject jsonObject = new JSONObject(result);
                String message = jsonObject.getString(AppConstants.KEY_MESSAGE);
                Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
                dismissDialog(uploadDialog);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            CustomMethods.dismissDialog(loadingDialog);
            videoPath = null;

            super.onPostExecute(result);
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            CustomMethods.logDebug("VideoUpload", "Progress : " + values[0] + "%");
        }
    }
}
