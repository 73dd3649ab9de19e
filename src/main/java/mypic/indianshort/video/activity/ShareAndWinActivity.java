/*
 * Runs a share-to-win flow: the user shares an invite text and promo video to WhatsApp for three
 * groups, then submits a name and a 10-character payment number to a server. Tapping a group row
 * records that group in selectedGroup and either shares the video file or downloads it first. When
 * the chooser returns with request code 111, onActivityResult sets that group's flag in
 * SHARE_WIN_PREFS and ticks its icon. refreshSubmitButton re-reads the three flags to tint the
 * submit button and gate submission. requestShareWin posts to a URL and parameters produced by
 * native methods, once in status mode on create and once in submit mode from the button, and the
 * response chooses between the entry form and a server-described result panel.
 */
package mypic.indianshort.video.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.TimeoutError;

import com.android.volley.Request;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import mypic.indianshort.video.MyPicApplication;
import mypic.indianshort.video.R;
import mypic.indianshort.video.utils.CustomMethods;
import mypic.indianshort.video.utils.NetworkUtils;
import mypic.indianshort.video.utils.Preferences;

import app.ads.AdManager;
import app.ads.AppConstants;
import app.effect.EventItem;

import org.json.JSONObject;

public class ShareAndWinActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private ImageView shareImage1, shareImage2, shareImage3, winnerListImage;
    private LinearLayout layoutOne, layoutTwo, layoutThree, layoutSuccess;
    private AppCompatEditText nameEdit, paytmEdit;
    private AppCompatButton submitButton, alreadyButton;
    private ScrollView layoutPending;
    private TextView titleText, descText;
    /**
     * Set from the server's visibility flag: true keeps the entry form shown, false switches to
     * the result panel.
     */
    private boolean isPending;
    /**
     * Holds G1, G2 or G3 for the row last tapped, and stays null until a row is tapped or the
     * value is restored from saved state.
     */
    private String selectedGroup;
    /**
     * Loading dialog opened before each requestShareWin call and dismissed in both the response
     * callback and the error callback.
     */
    private Dialog progressDialog;

    //For Download Video
    private int downloadId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_win);
        if (savedInstanceState != null) {
            selectedGroup = savedInstanceState.getString("selectedGroup");
        }

        Preferences.getValue(Preferences.USER_PREFS, Preferences.KEY_LANGUAGE);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.share_win));

        shareImage1 = findViewById(R.id.imgShare1);
        shareImage2 = findViewById(R.id.imgShare2);
        shareImage3 = findViewById(R.id.imgShare3);
        layoutOne = findViewById(R.id.layoutOne);
        layoutTwo = findViewById(R.id.layoutTwo);
        layoutThree = findViewById(R.id.layoutThree);
        nameEdit = findViewById(R.id.edName);
        paytmEdit = findViewById(R.id.edPaytm);
        submitButton = findViewById(R.id.btnSubmit);
        layoutPending = findViewById(R.id.layoutPending);
        layoutSuccess = findViewById(R.id.layoutSuccess);
        titleText = findViewById(R.id.txtTitle);
        descText = findViewById(R.id.txtDesc);
        alreadyButton = findViewById(R.id.btnAlready);
        winnerListImage = findViewById(R.id.imgWinnerList);


        // The clicked group is remembered here, and kept across a recreation, because
        // onActivityResult reads selectedGroup to decide which share flag to set once WhatsApp
        // returns.
        layoutOne.setOnClickListener(v -> {
            selectedGroup = "G1";
            shareOrDownload();
        });

        layoutTwo.setOnClickListener(v -> {
            selectedGroup = "G2";
            shareOrDownload();
        });

        layoutThree.setOnClickListener(v -> {
            selectedGroup = "G3";
            shareOrDownload();
        });

        alreadyButton.setOnClickListener(v -> onBackPressed());

        submitButton.setOnClickListener(v -> {
            // The flags are re-read from preferences rather than cached, so a share finished while
            // away on WhatsApp counts. The checks then run in the order all-shared, input,
            // network, and the first failing one stops with its own message.
            boolean isAllShare = refreshSubmitButton();
            if (isAllShare) {
                if (validateInput()) {
                    if (NetworkUtils.isConnected(ShareAndWinActivity.this))
                    {
                        progressDialog = CustomMethods.showLoadingDialog(ShareAndWinActivity.this);
                        // false selects the submit parameters, which read the trimmed name and
                        // number from the fields when Volley asks for the params.
                        requestShareWin(false);
                    }
                    else {NetworkUtils.showNoConnection(ShareAndWinActivity.this);}
                }
            } else {
                Toast.makeText(ShareAndWinActivity.this, "Please Share to all groups first", Toast.LENGTH_SHORT).show();
            }
        });

        // After the ad callback, the winner screen opens with a fresh, empty EventItem under the
        // mList extra.
        winnerListImage.setOnClickListener(v -> {
            new AdManager().showAd(ShareAndWinActivity.this, () -> {
                Intent toWinner = new Intent(ShareAndWinActivity.this, WinnerActivity.class);
                EventItem item = new EventItem();
                toWinner.putExtra("mList",item);
                startActivity(toWinner);
            });
        });

        // Tick or share icons are restored from the stored flags, so sharing progress survives
        // leaving and reopening the screen.
        boolean isShare1 = Preferences.getBoolean(Preferences.SHARE_WIN_PREFS, Preferences.KEY_SHARED_GROUP_1);
        boolean isShare2 = Preferences.getBoolean(Preferences.SHARE_WIN_PREFS, Preferences.KEY_SHARED_GROUP_2);
        boolean isShare3 = Preferences.getBoolean(Preferences.SHARE_WIN_PREFS, Preferences.KEY_SHARED_GROUP_3);

        if (isShare1) shareImage1.setImageResource(R.mipmap.ic_check);
        else shareImage1.setImageResource(R.mipmap.ic_share);
        if (isShare2) shareImage2.setImageResource(R.mipmap.ic_check);
        else shareImage2.setImageResource(R.mipmap.ic_share);
        if (isShare3) shareImage3.setImageResource(R.mipmap.ic_check);
        else shareImage3.setImageResource(R.mipmap.ic_share);

        refreshSubmitButton();

        // With a connection, the status request runs with isFirst true, sending only the user id.
        // Without one, no request is made.
        if (NetworkUtils.isConnected(ShareAndWinActivity.this)){
            progressDialog = CustomMethods.showLoadingDialog(ShareAndWinActivity.this);

            File shareVideo = new File(CustomMethods.getShareVideoPath());
            if(shareVideo.exists()){
                requestShareWin(true);
            } else {
                requestShareWin(true);
            }
        }
        else {NetworkUtils.showNoConnection(ShareAndWinActivity.this);}
    }

    /**
     * isFirst chooses the parameter set: true queries status with just the user id, while false
     * submits the id, name and number. Both modes share the same URL, headers, response handling
     * and retry policy.
     */
    private void requestShareWin(boolean isFirst) {
        final String url = getAddShareWinUrl();

        Request<String> strReq = new StringRequest(Request.Method.POST, url, response -> {
            CustomMethods.dismissDialog(progressDialog);
            CustomMethods.logDebug(url,"_Response" + response.toString());

            try {
                JSONObject mainObj = new JSONObject(response);

                // Every getBoolean or getString call throws if its key is absent. That skips the
                // remaining steps, including the success toast and the preference reset, and lands
                // in the catch below, which shows the error.
                isPending = mainObj.getBoolean(AppConstants.KEY_IS_VISIBLE);
                // Pending keeps the form visible so the user can still share and submit. Otherwise
                // the form is replaced by the result panel, filled from the server's title,
                // description and button fields.
                if(isPending){
                    layoutPending.setVisibility(View.VISIBLE);
                    layoutSuccess.setVisibility(View.GONE);
                } else {
                    layoutPending.setVisibility(View.GONE);
                    layoutSuccess.setVisibility(View.VISIBLE);

                    titleText.setText(mainObj.getString(AppConstants.KEY_PANEL_TITLE));
                    descText.setText(mainObj.getString(AppConstants.KEY_DESC));

                    String btnTxt = mainObj.getString(AppConstants.KEY_PANEL_BUTTON);
                    // The server sends "NA" to mean no button, case-insensitively. Any other text
                    // becomes the label of the button, which closes the screen.
                    if(btnTxt.equalsIgnoreCase("NA")){
                        alreadyButton.setVisibility(View.GONE);
                    } else {
                        alreadyButton.setText(btnTxt);
                    }
                }

                // On success the server's message is toasted and the whole SHARE_WIN_PREFS file is
                // cleared, so all three group flags read false on the next refreshSubmitButton
                // call.
                if (mainObj.getBoolean(AppConstants.KEY_SUCCESS)) {
                    String message = mainObj.getString(AppConstants.KEY_MESSAGE);
                    Toast.makeText(ShareAndWinActivity.this, message, Toast.LENGTH_SHORT).show();

                    Preferences.clearPreferences(ShareAndWinActivity.this, Preferences.SHARE_WIN_PREFS);
                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(ShareAndWinActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }

        }, error -> {

            CustomMethods.logError("Error", "*error:" + error.getMessage() + "\n" + error + "\n" + error.getLocalizedMessage() + "\n" + error.fillInStackTrace().getLocalizedMessage());
            VolleyLog.e("Error: ", "*Error: " + error.getMessage() + "\t" + error);

            CustomMethods.dismissDialog(progressDialog);
            // A timeout gets a fixed message. Any other error shows Volley's own message.
            if (error instanceof TimeoutError) {
                Toast.makeText(ShareAndWinActivity.this, "Time Out", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ShareAndWinActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                String token = Preferences.readString(ShareAndWinActivity.this, Preferences.USER_PREFS, Preferences.KEY_TOKEN);
                // The token is read when Volley builds the headers at send time, not when the
                // request object is created.
                headers.put(AppConstants.KEY_AUTHENTICATION, token);
                // Only the header names are logged so the token stays out of the log
                CustomMethods.logError(url, "Header__?" + headers.keySet());
                return headers;
            }

            @Override
            public Map<String, String> getParams() {
                String parameters;
                // The status call sends only the user id. The submit call also sends the trimmed
                // name and number typed into the fields.
                if(isFirst){
                    parameters = GetShareWinParam(Preferences.getString(Preferences.USER_PREFS, Preferences.KEY_USER_ID));
                } else {
                    parameters = SetShareWinParam(Preferences.getString(Preferences.USER_PREFS, Preferences.KEY_USER_ID),
                            nameEdit.getText().toString().trim(),
                            paytmEdit.getText().toString().trim());
                }

                CustomMethods.logError("Param",url +"?"+ CustomMethods.parseParams(parameters));
                // parseParams turns the string from the native builder into the field map that
                // Volley form-encodes into the POST body. It runs twice, once for the log line and
                // once for the return value.
                return CustomMethods.parseParams(parameters);
            }
        };

        // Uses a 20 s timeout, one retry and a multiplier of 1.0. Volley adds timeout × multiplier
        // before retrying, so the second attempt waits up to 40 s, about a minute in all.
        strReq.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(20000, 1, 1.0f));
        // The request joins the app-wide queue under the tag string_req.
        MyPicApplication.getInstance().addToRequestQueue(strReq, "string_req");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("selectedGroup", selectedGroup);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // WhatsApp Sharing
        if (requestCode == 111) {
            // Only RESULT_OK marks a group. Any other result leaves every flag unchanged and asks
            // the user to share.
            if (resultCode == RESULT_OK) {
                int pos = -1;
                // The stored label is mapped to an index, for example G2 → 1 → KEY_SHARED_GROUP_2
                // and shareImage2.
                switch (selectedGroup) {
                    case "G1":
                        pos = 0;
                        break;
                    case "G2":
                        pos = 1;
                        break;
                    case "G3":
                        pos = 2;
                        break;
                }

                switch (pos) {
                    case 0:
                        Preferences.putBoolean(Preferences.SHARE_WIN_PREFS, Preferences.KEY_SHARED_GROUP_1, true);
                        shareImage1.setImageResource(R.mipmap.ic_check);
                        break;
                    case 1:
                        Preferences.putBoolean(Preferences.SHARE_WIN_PREFS, Preferences.KEY_SHARED_GROUP_2, true);
                        shareImage2.setImageResource(R.mipmap.ic_check);
                        break;
                    case 2:
                        Preferences.putBoolean(Preferences.SHARE_WIN_PREFS, Preferences.KEY_SHARED_GROUP_3, true);
                        shareImage3.setImageResource(R.mipmap.ic_check);
                        break;
                    // An unmatched label leaves pos at -1, and the method returns without
                    // refreshing the button.
                    default:
                        return;
                }

                // Re-evaluated after each newly marked group, so the third successful share turns
                // the button to its ready state.
                refreshSubmitButton();
            } else {
                Toast.makeText(ShareAndWinActivity.this, "Please Share Item", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The video at getShareVideoPath is shared directly when present. Otherwise downloadShareVideo
     * fetches a video first and calls shareToWhatsApp when it completes.
     */
    private void shareOrDownload() {
        File shareVideo = new File(CustomMethods.getShareVideoPath());
        if(shareVideo.exists()){
            shareToWhatsApp();
        } else {
            downloadShareVideo();
        }
    }

    private void shareToWhatsApp() {
        // The invite text ends with a store link built from this package name, with the device id
        // passed as the referrer value.
        String text = "Your Friend invited you to win ₹200 Paytm Cash\uD83D\uDCB5\uD83D\uDCB0\n" +
                "\uD83D\uDE0D\uD83D\uDE0DInstall *Clipverse App* and Get it for Free!\n" +
                "\uD83D\uDC47\uD83D\uDC47\uD83D\uDC47\uD83D\uDC47\uD83D\uDC47\uD83D\uDC47\n" +
                "https://play.google.com/store/apps/details?id="+getPackageName()+"&referrer="+ CustomMethods.getDeviceId(ShareAndWinActivity.this);

        Log.e("PlayReferral","Create------------"+text);
        Intent sendIntent = new Intent(Intent.ACTION_SEND);

        sendIntent.setType("text/plain");
        // setPackage limits the send to the WhatsApp package. The check below, against
        // AppConstants.WHATSAPP_PACKAGE, decides whether the chooser is started at all.
        sendIntent.setPackage("com.whatsapp");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);

        File file = new File(CustomMethods.getShareVideoPath());
        if (file.exists()) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            Uri uriForFile = Uri.fromFile(file);
            sendIntent.putExtra(Intent.EXTRA_STREAM, uriForFile);
        }

        // Lets the receiving app read the attached video Uri.
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (CustomMethods.isPackageInstalled(ShareAndWinActivity.this, AppConstants.WHATSAPP_PACKAGE)) {
            startActivityForResult(Intent.createChooser(sendIntent, getResources().getString(R.string.app_name)), 111);
        } else {
            Toast.makeText(ShareAndWinActivity.this, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
        }
    }

    /** Downloads the share video with a progress dialog, then shares it to WhatsApp. */
    private void downloadShareVideo() {
        // The dialog cannot be cancelled by touch or back, so it stays up until the download
        // completes or fails.
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait... " + "0%");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        // A download already running under downloadId is left alone, and a paused one is resumed,
        // instead of starting a second download.
        if (com.downloader.Status.RUNNING == PRDownloader.getStatus(downloadId)) {
            return;
        }

        if (com.downloader.Status.PAUSED == PRDownloader.getStatus(downloadId)) {
            PRDownloader.resume(downloadId);
            return;
        }

        String name = "share.mp4";
        // The video is saved as share.mp4 in a hidden .temp folder under the app folder, and the
        // folder is created on demand.
        String dirPath = CustomMethods.getAppFolder() + File.separator + ".temp";
        // The source URL is read from preferences under KEY_SHARE_URL.
        String url = Preferences.getString(Preferences.PREF_NAME, Preferences.KEY_SHARE_URL);

        File newdir = new File(dirPath);
        if (!newdir.exists()) {
            if (newdir.mkdirs()) {
                CustomMethods.logDebug("VideoEditActivity", "Folder Created :" + dirPath);
            }
        }

        com.downloader.request.DownloadRequest downloadRequest = PRDownloader.download(url, dirPath, name).build();

        downloadRequest.setOnStartOrResumeListener(new OnStartOrResumeListener() {
            @Override
            public void onStartOrResume() {
            }
        });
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

        downloadRequest.setOnProgressListener(new OnProgressListener() {
            @Override
            public void onProgress(com.downloader.Progress progress) {
                runOnUiThread(() -> {
                    // Multiplying before dividing keeps integer division from truncating to 0. For
                    // example, 3,500,000 of 7,000,000 bytes gives 350,000,000 / 7,000,000 = 50%.
                    long progressPer = progress.currentBytes * 100L / progress.totalBytes;
                    dialog.setMessage("Please Wait... " + progressPer + "%");
                });
            }
        });
        // On completion the dialog closes and sharing starts. On error the dialog closes and the
        // failure is only logged.
        downloadRequest.start(new com.downloader.OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                dialog.dismiss();
                CustomMethods.logDebug("DownloadVideo", "Download Complete Successfully");
                shareToWhatsApp();
            }

            @Override
            public void onError(com.downloader.Error e) {
                dialog.dismiss();
                CustomMethods.logError("DownloadVideo", "Download Video Error : " + e.toString());
            }
        });
    }

    /**
     * Reads the three group flags fresh from preferences. The result is true only when all three
     * are set, and the button tint is updated to match each time.
     */
    private boolean refreshSubmitButton() {
        boolean isAllShare;
        boolean isShare1 = Preferences.getBoolean(Preferences.SHARE_WIN_PREFS, Preferences.KEY_SHARED_GROUP_1);
        boolean isShare2 = Preferences.getBoolean(Preferences.SHARE_WIN_PREFS, Preferences.KEY_SHARED_GROUP_2);
        boolean isShare3 = Preferences.getBoolean(Preferences.SHARE_WIN_PREFS, Preferences.KEY_SHARED_GROUP_3);

        if (isShare1 && isShare2 && isShare3) {
            isAllShare = true;
            // Clearing the tint restores the button's own background, while the dark tint marks it
            // as not yet ready.
            submitButton.setBackgroundTintList(null);
        } else {
            isAllShare = false;
            submitButton.setBackgroundTintList(androidx.core.content.ContextCompat.getColorStateList(ShareAndWinActivity.this, R.color.colorDark));
        }

        return isAllShare;
    }

    private boolean validateInput() {
        boolean isValid;
        String name = nameEdit.getText().toString().trim();
        String paytm = paytmEdit.getText().toString().trim();

        // The trimmed name must be non-empty, so a name made only of spaces is rejected.
        if (name.isEmpty() || Objects.equals(name, "")) {
            isValid = false;
            Toast.makeText(ShareAndWinActivity.this, "Please Enter Name", Toast.LENGTH_SHORT).show();
        } else {
            isValid = true;
        }

        if (isValid) {
            // Only the length is checked: after trimming, the number must be exactly 10
            // characters, so 9876543210 passes and 98765 fails.
            if (paytm.isEmpty() || paytm.length() != 10){
                isValid = false;

                Toast.makeText(ShareAndWinActivity.this, "Please Enter 10 Digit Paytm Number", Toast.LENGTH_SHORT).show();
            } else {
                isValid = true;
            }
        }

        return isValid;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is routed through onBackPressed, so it behaves the same as the
        // back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The endpoint URL and both parameter strings are produced by native methods, so their native
     * library must be loaded before any request is built.
     */
    public native String getAddShareWinUrl();

    public native String GetShareWinParam(String userID);

    public native String SetShareWinParam(String userID, String name, String paytmNumber);
}
