/*
 * Runs the launch screen. It checks storage permission, then sends two POST requests in parallel.
 * One fetches category, ad-unit, version and watermark settings, and the other fetches a
 * promoted-app entry; both save their results to Preferences. The shared proceedReady flag joins
 * the two replies: whichever succeeds first sets it, and the second reply, or a tap on the home
 * button once it is set, calls navigateNext. A notification launch instead navigates as soon as
 * the category reply is stored. A referral broadcast may fill referralCode before the category
 * request builds its parameters, and a productId in the category reply starts a billing client
 * whose purchase check sets AppFlags.enabled.
 */
package mypic.indianshort.video.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;

import app.ads.AdFlowManager;
import app.ads.AdManager;
import app.ads.AppConstants;
import app.effect2.AppFlags;
import app.effect.AdsData;
import app.effect.EventItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mypic.indianshort.video.MyPicApplication;
import mypic.indianshort.video.R;
import mypic.indianshort.video.utils.CustomMethods;
import mypic.indianshort.video.utils.NetworkUtils;
import mypic.indianshort.video.utils.Preferences;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements PurchasesUpdatedListener so the billing client built in setupBilling can hand
 * purchase updates to onPurchasesUpdated.
 */
public class SplashActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    public LottieAnimationView animationView;
    public RelativeLayout splashLayout;
    public LinearLayout stopLayout, headerLayout;
    public TextView headerText, titleText, descriptionText;
    public AppCompatButton updateButton, homeButton;
    /**
     * Notification payload read from the mData extra. It stays null unless isFcm is true, and
     * navigateNext forwards it unchanged to the next screen.
     */
    public EventItem fcmData = null;
    /**
     * Filled only by a successful fetchAds reply, from the first fullads entry. It is null
     * otherwise, and it is passed to AdsSplashActivity as mAdsData.
     */
    public AdsData adsData = null;
    /**
     * True when the launch intent carried isFcm. Such launches hide the home button and leave as
     * soon as the category reply is stored, without waiting for the ads reply.
     */
    public boolean isFcm = false;
    /**
     * PRDownloader id of the watermark download. downloadWaterMark checks its status so repeated
     * calls do not start a second copy, and onError sets it back to 0.
     */
    public int downloadId;
    /**
     * Join flag between the category reply, the ads reply and the home button. The first reply to
     * succeed sets it, and any later reply or click that finds it set calls navigateNext. Nothing
     * ever clears it.
     */
    public boolean proceedReady = false;
    /**
     * "NA" is the sentinel for no referral. getParams compares against it case-insensitively to
     * choose a parameter builder.
     */
    public String referralCode = "NA";
    /**
     * Copied from fullads_flg in the ads reply. When it is true and the launch is not from a
     * notification, navigateNext opens AdsSplashActivity. It stays false if the ads request fails.
     */
    public boolean fullAds = false;
    /**
     * Created only in setupBilling, which runs when the category reply carries productId.
     * acknowledgePurchase depends on it.
     */
    public BillingClient billingClient;
    /**
     * Listens for the "referral" action and stores the broadcast's referral extra in referralCode.
     * getParams reads the field when Volley builds the category request body, so a code that
     * arrives after that point is not sent.
     */
    public BroadcastReceiver referralReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("PlayReferral", "broadcastReceiver_In----");
            Bundle extras = intent.getExtras();
            referralCode = extras.getString("referral");
            Log.e("PlayReferral", "broadcastReceiver_codea------------" + referralCode);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window flags are added before super.onCreate and setContentView.
        // FLAG_LAYOUT_NO_LIMITS lets the layout extend past the screen bounds, and translucent
        // navigation lets content draw under the navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The extra defaults to false, so an ordinary launcher start takes the non-notification
        // path.
        isFcm = getIntent().getBooleanExtra("isFcm", false);
        CustomMethods.logInfo("SplashActivityyy", "isFcm : " + isFcm);

        if (isFcm) {
            // If the extra is missing, fcmData stays null. The category loop and navigateNext both
            // cope with a null value.
            fcmData = (EventItem) getIntent().getSerializableExtra("mData");
        }
        // Loading is started here, before the views below are looked up. startDataLoad only queues
        // the requests; the view fields are used by their reply handlers, not by the queueing
        // itself.
        if (hasStoragePermission()) {
            CustomMethods.logInfo("Permission", "Permission already granted.");
            startDataLoad();
        } else {
            // Without both permissions, loading waits for onRequestPermissionsResult. That method
            // starts it on a grant and also on some refusals.
            requestStoragePermission();
        }

        splashLayout = findViewById(R.id.layoutSplash);
        stopLayout = findViewById(R.id.layoutStop);
        headerLayout = findViewById(R.id.layoutHeader);
        headerText = findViewById(R.id.txtHeader);
        titleText = findViewById(R.id.txtTitle);
        descriptionText = findViewById(R.id.txtDescription);
        updateButton = findViewById(R.id.txtUpdate);

        // The splash content shows, and the stop screen used for a 103 reply stays hidden until
        // fetchCategories decides otherwise.
        splashLayout.setVisibility(View.VISIBLE);
        stopLayout.setVisibility(View.GONE);

        animationView = findViewById(R.id.animation_view);
        TextView txtVersion = findViewById(R.id.txtVersion);
        TextView txtPrivacy = findViewById(R.id.txtPrivacyPolicy);
        homeButton = findViewById(R.id.btnGotoHome);
        txtVersion.setText("Version " + CustomMethods.getAppVersionName(this));

        ImageView bgApp = findViewById(R.id.mainBakcground);
        // Loads the splash background through Glide with every disk-cache strategy enabled.
        RequestBuilder<Drawable> thumb = com.bumptech.glide.Glide.with(SplashActivity.this).load(R.drawable.splash_background);
        thumb.thumbnail(0.6f);
        thumb.apply(new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(bgApp);

        txtPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Treats the privacy_policy string resource as a URL and hands it to whatever app
                // handles ACTION_VIEW.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy)));
                startActivity(browserIntent);
            }
        });
        // Notification launches show the loading animation and hide the home button, because the
        // category reply navigates on its own in that mode.
        if (isFcm) {
            animationView.setVisibility(View.VISIBLE);
            homeButton.setVisibility(View.GONE);
        }
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap after either reply has set the flag moves on. An early tap only shows the
                // animation and disables the button; the category reply makes it clickable again.
                if (proceedReady) {
                    navigateNext();
                } else {
                    animationView.setVisibility(View.VISIBLE);
                    homeButton.setClickable(false);
                }
            }
        });
        // From Android 13, a receiver registered at runtime must declare whether it is exported.
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(referralReceiver, new IntentFilter("referral"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(referralReceiver, new IntentFilter("referral"));
        }
    }

    /**
     * Single entry point for loading, reached from onCreate, from the permission result and from
     * the dialog's Cancel button. Logo assets are copied on the UI thread. Both requests are sent
     * only when a network is available; otherwise the no-network dialog is shown and nothing is
     * queued, so proceedReady is never set by this call.
     */
    public final void startDataLoad() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomMethods.copyLogoAssets(SplashActivity.this);
            }
        });
        if (NetworkUtils.isNetworkAvailable(this)) {
            fetchCategories();
            fetchAds();
        } else {
            NetworkUtils.showNoNetworkDialog(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is registered in every onCreate, so it is unregistered once here to pair
        // with that registration.
        if (referralReceiver != null) {
            unregisterReceiver(referralReceiver);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // 200 is the request code used by requestStoragePermission and by the dialog's retry.
        if (requestCode == 200) {
            if (grantResults.length > 0) {
                // Results follow the order of the requested array: index 0 is read storage and
                // index 1 is write storage.
                boolean readGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean writeGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                if (readGranted && writeGranted) {
                    CustomMethods.logInfo("Permission", "Permission Granted, Now you can access Read State Permission Data.");
                    startDataLoad();
                } else {
                    CustomMethods.logDebug("Permission", "Permission Denied, You cannot access Read State Permission Data.");

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // If the system will still show the prompt, a dialog explains and offers a
                        // retry with the same code 200. Otherwise, when the user has chosen not to
                        // be asked again, loading continues without the permissions.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) || shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            showPermissionDialog("You need to allow access to the permissions",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                requestPermissions(
                                                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
                                            }
                                        }
                                    });
                        } else {
                            startDataLoad();
                        }
                    }

                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("PlayReferral", "onStart----");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("PlayReferral", "onStop----");
    }

    @Override
    public void onPurchasesUpdated(com.android.billingclient.api.BillingResult billingResult, List<com.android.billingclient.api.Purchase> purchases) {
        Log.e("SplashActivity", "onPurchasesUpdated: ");
        if (billingResult.getResponseCode() == 0
                && purchases != null) {
            for (com.android.billingclient.api.Purchase purchase : purchases) {
                acknowledgePurchase(purchase);
            }
        } else {
            billingResult.getResponseCode();
        }
    }

    /**
     * Both read and write access must be granted. Either one missing sends onCreate to
     * requestStoragePermission.
     */
    public final boolean hasStoragePermission() {
        int readPermission = androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Purchase state 1 is PURCHASED. Pending or unknown purchases are left alone, and an
     * already-acknowledged purchase is not sent again. The method uses billingClient from
     * setupBilling, the same client that delivers these purchases.
     */
    public void acknowledgePurchase(com.android.billingclient.api.Purchase purchase) {
        if (purchase.getPurchaseState() == 1) {
            if (!purchase.isAcknowledged()) {
                com.android.billingclient.api.AcknowledgePurchaseParams.Builder paramsBuilder =
                        com.android.billingclient.api.AcknowledgePurchaseParams.newBuilder();
                paramsBuilder.setPurchaseToken(purchase.getPurchaseToken());
                com.android.billingclient.api.AcknowledgePurchaseParams params = paramsBuilder.build();
                billingClient.acknowledgePurchase(params, new com.android.billingclient.api.AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(com.android.billingclient.api.BillingResult billingResult) {
                        // The acknowledgement result is only logged; no field here depends on it.
                        Log.e("SplashActivity", "onAcknowledgePurchaseResponse: ");
                    }
                });
            }
        } else {
            purchase.getPurchaseState();
        }

    }

    /**
     * Asks for both storage permissions in one prompt. The answer comes back to
     * onRequestPermissionsResult under code 200.
     */
    public final void requestStoragePermission() {
        androidx.core.app.ActivityCompat.requestPermissions(this,
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                },
                200);
    }

    /**
     * OK runs the given listener, and Cancel falls back to startDataLoad, so declining the retry
     * still loads data without the permissions.
     */
    public final void showPermissionDialog(String message, DialogInterface.OnClickListener listener) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("OK", listener);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startDataLoad();
            }
        });
        builder.create().show();
    }

    /**
     * Declared native, so its body lives in native code. It supplies the endpoint that
     * fetchCategories posts to.
     */
    public native String getCategoryUrl();

    /**
     * Each category builder returns one parameter string, which parseParams turns into the
     * request's form map. The four variants differ only in whether an FCM token and a referral
     * code are included.
     */
    public native String getCategoryParam(String deviceId, String brand, String model, String version, String appId);

    public native String getCategoryParamWithFcm(String deviceId, String brand, String model, String version, String fcm, String appId);

    public native String getCategoryParamWithFcmReferral(String deviceId, String brand, String model, String version, String fcm, String referral, String appId);

    public native String getCategoryParamWithReferral(String deviceId, String brand, String model, String version, String referral, String appId);

    /**
     * getAdsData supplies the endpoint for fetchAds, and getAdsDataParam supplies that request's
     * parameter string.
     */
    public native String getAdsDataParam(String appId);

    public native String getAdsData();

    /**
     * Posts the device details to getCategoryUrl. On a 101 reply it stores tokens, ad units,
     * version text, per-category names, images and unseen counts, starts ad loading and the
     * watermark download, then joins the proceedReady gate. Replies 102 and 103 show a toast or
     * the stop screen instead. Any exception while parsing is caught and printed, and the screen
     * stays where it is.
     */
    public final void fetchCategories() {
        // getToken can return null while no token exists yet. getParams tests the stored value for
        // null to pick a builder without the token.
        String fcmToken = FirebaseInstanceId.getInstance().getToken();
        Preferences.putString(Preferences.PREF_NAME, Preferences.KEY_FCM_TOKEN, fcmToken);

        // The date stored by the last successful reply is copied to beforeDate and kept in the
        // local date. The local date is null on a first run, and the reply handler compares it
        // with the server's date.
        String date = Preferences.getString(this, "UnseenPreference", "currentDate");
        Preferences.putString(this, "UnseenPreference", "beforeDate", date);

        final String categoryUrl = getCategoryUrl();

        Request<String> stringRequest =
                new StringRequest(Request.Method.POST, categoryUrl,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                CustomMethods.logDebug(categoryUrl, "_Response" + response.toString());

                                try {
                                    // Both stores are cleared before parsing, so values and event
                                    // positions from an earlier launch are not mixed with this
                                    // reply's. The clearing happens whatever success code follows.
                                    Preferences.clearPreferences(SplashActivity.this, Preferences.PREF_NAME);
                                    Preferences.clearPreferences(SplashActivity.this, "EVENT_NOTIFICATION");
                                    JSONObject object = new JSONObject(response);
                                    // A missing or non-numeric success key throws here and falls
                                    // into the catch below.
                                    int success = object.getInt(AppConstants.KEY_SUCCESS);

                                    // productId and the share URL are saved whatever the success
                                    // code. A productId also starts billing.
                                    if (object.has("productId")) {
                                        String productId = object.getString("productId");
                                        Preferences.putString(Preferences.PRODUCT_PREF_NAME, Preferences.KEY_PRODUCT_ID, productId);
                                        setupBilling(productId);
                                    }
                                    if (object.has(AppConstants.KEY_SHARE_VIDEO)) {
                                        Preferences.putString(Preferences.PREF_NAME, Preferences.KEY_SHARE_URL, object.getString(AppConstants.KEY_SHARE_VIDEO));
                                    }

                                    if (success == 101) {
                                        JSONArray categoryArray = object.getJSONArray(AppConstants.KEY_CAT);

                                        String token = object.getString(AppConstants.KEY_TOKEN);
                                        Preferences.putString(SplashActivity.this, Preferences.PREF_NAME, Preferences.KEY_TOKEN, token);

                                        String auth = object.getString(AppConstants.KEY_AUTH);
                                        Preferences.putString(SplashActivity.this, Preferences.PREF_NAME, Preferences.KEY_AUTH, auth);

                                        // Ad type and interval arrive encoded and pass through
                                        // decodeStoredValue. The interval must decode to an
                                        // integer, or parseInt throws and the rest of this branch
                                        // is skipped.
                                        String adType = CustomMethods.decodeStoredValue(object.getString(AppConstants.KEY_AD_TYPE));
                                        int adInterval = Integer.parseInt(CustomMethods.decodeStoredValue(object.getString(AppConstants.KEY_AD_INTERVAL)));

                                        Preferences.putString(SplashActivity.this, Preferences.PREF_NAME, Preferences.KEY_AD_TYPE, adType);
                                        Preferences.putInt(SplashActivity.this, Preferences.PREF_NAME, Preferences.KEY_AD_INTERVAL, adInterval);

                                        String admobInter = object.getString(AppConstants.KEY_AD_INTERSTITIAL);
                                        String admobBanner = object.getString(AppConstants.KEY_AD_BANNER);
                                        String admobNative = object.getString(AppConstants.KEY_AD_NATIVE);
                                        String admobReward = object.getString(AppConstants.KEY_AD_REWARD);

                                        Preferences.putString(SplashActivity.this, Preferences.PREF_NAME, Preferences.KEY_ADS_INTERSTITIAL, admobInter);
                                        Preferences.putString(SplashActivity.this, Preferences.PREF_NAME, Preferences.KEY_ADS_BANNER, admobBanner);
                                        Preferences.putString(SplashActivity.this, Preferences.PREF_NAME, Preferences.KEY_ADS_NATIVE, admobNative);
                                        Preferences.putString(SplashActivity.this, Preferences.PREF_NAME, Preferences.KEY_ADS_REWARD, admobReward);


                                        // Ads start loading with the unit ids just stored, before
                                        // any navigation. The AdManager and AdFlowManager
                                        // instances are local and not kept in fields.
                                        AdManager adManager = new AdManager();
                                        adManager.loadAd(SplashActivity.this);
                                        boolean intersAd = true;
                                        adManager.setInterstitialShown(intersAd);

                                        AdFlowManager adFlowManager = new AdFlowManager();
                                        adFlowManager.loadRewardedVideoAd(SplashActivity.this);
                                        adFlowManager.loadInterstitialAd(SplashActivity.this);

                                        String versionCode = object.getString(AppConstants.KEY_VERSION_CODE);
                                        String versionTitle = object.getString(AppConstants.KEY_VERSION_TITLE);
                                        String versionMessage = object.getString(AppConstants.KEY_VERSION_DESC);
                                        Preferences.putString(SplashActivity.this, Preferences.PREF_NAME, Preferences.KEY_VERSION_CODE, versionCode);
                                        Preferences.putString(SplashActivity.this, Preferences.PREF_NAME, Preferences.KEY_VERSION_TITLE, versionTitle);
                                        Preferences.putString(SplashActivity.this, Preferences.PREF_NAME, Preferences.KEY_VERSION_DESC, versionMessage);

                                        String cmnUrl = Preferences.decodeValue(object.getString(AppConstants.KEY_CMN_URL));
                                        CustomMethods.logInfo("GET_WATER_MARK", "GET_WATER_MARK:" + cmnUrl);
                                        // downloadWaterMark returns early if a download under
                                        // downloadId is already running.
                                        downloadWaterMark(cmnUrl);

                                        // Example: the previous date is X and the server sends Y.
                                        // They differ, so the whole UnseenPreference store is
                                        // cleared, beforeDate included, and Y becomes currentDate;
                                        // the loop below then writes fresh unReadNew counts. On a
                                        // first run date is null, so nothing is cleared.
                                        String currentDate = object.getString(AppConstants.KEY_DATE);
                                        if (date != null) {
                                            if (currentDate.equals(date)) {
                                                CustomMethods.logInfo("Date", "Date Not Changed ");
                                            }else {
                                                CustomMethods.logInfo("Date", "Date Changed");
                                                Preferences.clearPreferences(SplashActivity.this, "UnseenPreference");
                                            }
                                        }else {
                                            CustomMethods.logInfo("Date", "Date is Null....");
                                        }
                                        Preferences.putString(SplashActivity.this, "UnseenPreference", "currentDate", currentDate);

                                        boolean isUnity = object.getBoolean(AppConstants.KEY_IS_UNITY);
                                        Preferences.putBoolean(SplashActivity.this, Preferences.PREF_NAME, Preferences.KEY_IS_UNITY, isUnity);

                                        // Ids are stored by position (prefix + i), while names and
                                        // images are stored by id (prefix + catId). A reader walks
                                        // positions 0 to count-1 for ids, then looks up the rest
                                        // by id. With three categories, the count is 3 and
                                        // positions 0, 1 and 2 are written.
                                        int categoryCount = categoryArray.length();
                                        Preferences.putInt(SplashActivity.this, Preferences.PREF_NAME, Preferences.KEY_CATEGORY_COUNT, categoryCount);

                                        for (int i = 0; i < categoryCount; i++) {
                                            JSONObject categoryObject = categoryArray.getJSONObject(i);
                                            String catId = CustomMethods.decodeStoredValue(categoryObject.getString(
                                                    AppConstants.KEY_CAT_ID));
                                            String catName = CustomMethods.decodeStoredValue(categoryObject.getString(
                                                    AppConstants.KEY_CAT_NAME)).trim();
                                            String catImage = CustomMethods.decodeStoredValue(categoryObject.getString(
                                                    AppConstants.KEY_CAT_IMAGE)).trim();
                                            int unSeen = 0;
                                            CustomMethods.logInfo("CAtUnSeen", "CategoryName : " + catName + "\tId : " + catId);
                                            // Ids "n" and "magical", in any case, have no seen
                                            // count read and keep unSeen at 0. Every other
                                            // category needs a seen value that decodes to an
                                            // integer, or parseInt throws and the loop stops.
                                            if (!(catId.equalsIgnoreCase("n"))) {
                                                if (!(catId.equalsIgnoreCase("magical"))) {
                                                    unSeen = Integer.parseInt(CustomMethods.decodeStoredValue(categoryObject.getString(
                                                            AppConstants.KEY_SEEN)));

                                                    CustomMethods.logInfo("CAtUnSeen", catName + " == " + unSeen);
                                                }
                                            }

                                            Preferences.putString(SplashActivity.this, Preferences.PREF_NAME, Preferences.KEY_CATEGORY_ID_PREFIX +
                                                    i, catId);
                                            Preferences.putString(SplashActivity.this, Preferences.PREF_NAME, Preferences.KEY_CATEGORY_NAME_PREFIX +
                                                    catId, catName);
                                            Preferences.putString(SplashActivity.this, Preferences.PREF_NAME, Preferences.KEY_CATEGORY_IMAGE_PREFIX +
                                                    catId, catImage);

                                            // For an event notification, position i of the
                                            // matching category is saved under EVENT_CATEGORY plus
                                            // its id, in the EVENT_NOTIFICATION store cleared
                                            // above.
                                            if (isFcm && fcmData != null) {
                                                if (fcmData.getType().equalsIgnoreCase("event")) {
                                                    if (fcmData.getCategoryId().equalsIgnoreCase(catId)) {
                                                        CustomMethods.logInfo("FCM_NOTI_EVENT", fcmData.getType() + "\t == " + fcmData.getCategoryId()
                                                                + "\t== " + catId);
                                                        Preferences.putInt("EVENT_NOTIFICATION", "EVENT_CATEGORY" + catId, i);
                                                    }
                                                }
                                            }
                                            CustomMethods.logInfo("CategoryData", catName + "\t==\t" + catImage);

                                            // The count is written for every id, including zeros,
                                            // so each category has an unReadNew entry after a
                                            // successful reply.
                                            Preferences.putInt(SplashActivity.this, "UnseenPreference", "unReadNew" + catId, unSeen);

                                        }
                                        // Notification launches navigate now, without waiting for
                                        // the ads reply. Otherwise this is the category half of
                                        // the join: if the ads reply came first, move on; if not,
                                        // set the flag and make the home button usable.
                                        if (isFcm) {
                                            navigateNext();
                                        } else {
                                            if (proceedReady) {
                                                navigateNext();
                                            } else {
                                                proceedReady = true;
                                                homeButton.setClickable(true);
                                            }
                                        }
                                    } else if (success == 102) {
                                        Log.e("Response", "Category :" + response);
                                        String message = object.getString(AppConstants.KEY_MESSAGE);
                                        Toast.makeText(SplashActivity.this, message, Toast.LENGTH_SHORT).show();
                                    } else if (success == 103) {
                                        Log.e("Response", "Category :" + response);
                                        // A 103 reply swaps the splash for the stop screen.
                                        // Nothing in this branch sets proceedReady or navigates;
                                        // only the update button's link leads anywhere.
                                        splashLayout.setVisibility(View.GONE);
                                        stopLayout.setVisibility(View.VISIBLE);

                                        String header = CustomMethods.decodeStoredValue(object.getString(AppConstants.KEY_MAIN_TITLE));
                                        String title = CustomMethods.decodeStoredValue(object.getString(AppConstants.KEY_TITLE));
                                        String description = CustomMethods.decodeStoredValue(object.getString(AppConstants.KEY_DESCRIPTION));
                                        headerText.setText(header);
                                        titleText.setText(title);
                                        descriptionText.setText(description);

                                        // A decoded value of "NA" hides that part. For the header
                                        // the whole header layout is hidden; for the others only
                                        // the text view is.
                                        if (header.equalsIgnoreCase("NA")) {
                                            headerLayout.setVisibility(View.GONE);
                                        }
                                        if (title.equalsIgnoreCase("NA")) {
                                            titleText.setVisibility(View.GONE);
                                        }
                                        if (description.equalsIgnoreCase("NA")) {
                                            descriptionText.setVisibility(View.GONE);
                                        }

                                        updateButton.setText(CustomMethods.decodeStoredValue(object.getString(AppConstants.KEY_BUTTON)));

                                        // The decoded link is opened with ACTION_VIEW. A failure,
                                        // such as no app to handle it, is caught and printed.
                                        final String link = CustomMethods.decodeStoredValue(object.getString(AppConstants.KEY_LINK));
                                        updateButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                try {
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.
                                                            parse(link)));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                CustomMethods.logInfo("Error", "*error:" + error.getMessage() + "\n" + error + "\n" + error.getLocalizedMessage() + "\n" + error.fillInStackTrace().getLocalizedMessage() + "");

                                VolleyLog.e("Error: ", "*Error: " + error.getMessage() + "\t" + error);
                                // A timeout gets a short fixed toast, and any other failure gets a
                                // long toast with the error message. proceedReady is not touched,
                                // so a non-notification launch can only move on through the ads
                                // reply and a home-button tap.
                                if (error instanceof TimeoutError) {
                                    Toast.makeText(SplashActivity.this, "Time Out", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(SplashActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                        }) {
                    @Override
                    public Map<String, String> getParams() {
                        String params;
                        if (Preferences.getString(Preferences.PREF_NAME, Preferences.KEY_FCM_TOKEN) == null) {
                            if (referralCode.equalsIgnoreCase("NA")) {
                                params = getCategoryParam(CustomMethods.getDeviceId(SplashActivity.this), String.valueOf
                                        (Build.BRAND), String.valueOf(Build.MODEL), String.valueOf(6), getPackageName());
                            } else {
                                params = getCategoryParamWithReferral(CustomMethods.getDeviceId(SplashActivity.this), String.valueOf
                                        (Build.BRAND), String.valueOf(Build.MODEL), String.valueOf(6), referralCode, getPackageName());
                            }
                        } else {
                            if (referralCode.equalsIgnoreCase("NA")) {
                                params = getCategoryParamWithFcm(CustomMethods.getDeviceId(SplashActivity.this), String.valueOf
                                                (Build.BRAND),
                                        String.valueOf(Build.MODEL), String.valueOf(6),
                                        Preferences.getString(Preferences.PREF_NAME, Preferences.KEY_FCM_TOKEN), getPackageName());
                            } else {
                                params = getCategoryParamWithFcmReferral(CustomMethods.getDeviceId(SplashActivity.this), String.valueOf
                                                (Build.BRAND),
                                        String.valueOf(Build.MODEL), String.valueOf(6),
                                        Preferences.getString(Preferences.PREF_NAME, Preferences.KEY_FCM_TOKEN), referralCode, getPackageName());
                            }
                        }
                        CustomMethods.logInfo("Param", categoryUrl + "?" + CustomMethods.parseParams(params));
                        return CustomMethods.parseParams(params);
                    }
                };

        // Each attempt waits up to 20 seconds, with one retry. Volley adds timeout × multiplier
        // before the retry, so with 1.0 the second attempt gets 40 seconds.
        stringRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(20000, 1, 1.0f));
        MyPicApplication.getInstance().addToRequestQueue(stringRequest, "string_req");
    }

    /**
     * Saves the image as water1.png under the watermark path. A RUNNING download with the current
     * id is left alone and a PAUSED one is resumed, so repeated calls do not start duplicates.
     * Otherwise a new download starts, and its id replaces downloadId.
     */
    public final void downloadWaterMark(String imgUrl) {
        if (PRDownloader.getStatus(downloadId)
                == com.downloader.Status.RUNNING) {
            return;
        }
        if (PRDownloader.getStatus(downloadId)
                == com.downloader.Status.PAUSED) {
            PRDownloader.resume(downloadId);
            return;
        }

        Log.w("MeUrl", "==>" + imgUrl);

        com.downloader.request.DownloadRequest request = PRDownloader.download(imgUrl, CustomMethods.getWatermarkPath(this, true),
                "water1" + ".png").build();


        request.setOnStartOrResumeListener(new OnStartOrResumeListener() {
            @Override
            public void onStartOrResume() {
            }
        });
        request.setOnPauseListener(new com.downloader.OnPauseListener() {
            @Override
            public void onPause() {
            }
        });
        request.setOnCancelListener(new com.downloader.OnCancelListener() {
            @Override
            public void onCancel() {
            }
        });

        request.setOnProgressListener(new OnProgressListener() {
            @Override
            public void onProgress(com.downloader.Progress progress) {
                // The 100L literal keeps the multiplication in long arithmetic before the
                // division. For example, 512 of 2048 bytes gives 51200 / 2048 = 25.
                long progressPercent = progress.currentBytes * 100L / progress.totalBytes;
                CustomMethods.logInfo("Progress", "Progress Image:" + progressPercent);
            }
        });

        downloadId = request.start(new com.downloader.OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                CustomMethods.logDebug("DownloadVideo", "Download Complete Successfully");
            }

            @Override
            public void onError(com.downloader.Error error) {
                CustomMethods.logInfo("DownloadVideo", "Download Video Error : " + error.toString());
                // Forgets the failed download's id, so later status checks in downloadWaterMark no
                // longer refer to it.
                downloadId = 0;
            }
        });
    }

    /**
     * Posts to the getAdsData endpoint and stores whether ads are enabled, the fullAds flag and
     * the first promoted-app entry. It then joins the proceedReady gate from the ads side.
     */
    public final void fetchAds() {
        Request<String> stringRequest =
                new StringRequest(Request.Method.POST, getAdsData(),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                CustomMethods.logDebug(getAdsData(), "_Response" + response.toString());
                                try {
                                    JSONObject object = new JSONObject(response);
                                    fullAds = object.getBoolean("fullads_flg");
                                    boolean bannerFlag = object.getBoolean("banner_flg");
                                    boolean newAppFlag = object.getBoolean("newapp_flg");
                                    boolean allAppFlag = object.getBoolean("allapp_flg");
                                    // Ads count as enabled when any of the banner, new-app or
                                    // all-app flags is true. When all three are false, false is
                                    // stored.
                                    if (bannerFlag || newAppFlag || allAppFlag) {
                                        Preferences.putBoolean(SplashActivity.this,
                                                Preferences.ADS_PREF_NAME, Preferences.KEY_ADS_ENABLED, true);
                                    } else {
                                        Preferences.putBoolean(SplashActivity.this,
                                                Preferences.ADS_PREF_NAME, Preferences.KEY_ADS_ENABLED, false);
                                    }
                                    JSONArray fullAdsArray = object.getJSONArray("fullads");
                                    // Only the first fullads entry is read. An empty array throws
                                    // here and skips the gate below, so a later category reply
                                    // only enables the home button and navigation waits for a tap.
                                    JSONObject adItem = fullAdsArray.getJSONObject(0);
                                    String appIcon = adItem.getString("icon");
                                    String appBanner = adItem.getString("banner");
                                    String appUrl = adItem.getString("url");
                                    String appName = adItem.getString("appname");
                                    String appDescription = adItem.getString("description");
                                    String publisherName = adItem.getString("publishername");
                                    // The rating arrives as a string and must parse as a float, or
                                    // the catch below skips the gate.
                                    float rating = Float.parseFloat(adItem.getString("rating"));
                                    adsData = new AdsData();
                                    adsData.setIcon(appIcon);
                                    adsData.setBanner(appBanner);
                                    adsData.setUrl(appUrl);
                                    adsData.setAppName(appName);
                                    adsData.setDescription(appDescription);
                                    adsData.setPublisherName(publisherName);
                                    adsData.setRating(rating);

                                    // Ads half of the join: if categories already set the flag,
                                    // move on. Otherwise it sets the flag, shows the animation and
                                    // makes the home button unclickable, leaving the category
                                    // reply to finish the wait.
                                    if (proceedReady) {
                                        navigateNext();
                                    } else {
                                        animationView.setVisibility(View.VISIBLE);
                                        proceedReady = true;
                                        homeButton.setClickable(false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                CustomMethods.logInfo("Error", "*error:" + error.getMessage() + "\n" + error + "\n" + error.getLocalizedMessage() + "\n" + error.fillInStackTrace().getLocalizedMessage() + "");

                                VolleyLog.e("Error: ", "*Error: " + error.getMessage() + "\t" + error);
                                if (error instanceof TimeoutError) {
                                    Toast.makeText(SplashActivity.this, "Time Out", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(SplashActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                        }) {
                    @Override
                    public Map<String, String> getParams() {
                        // The ads parameters are built from a fixed package string here, unlike
                        // the category request, which uses getPackageName.
                        String params = getAdsDataParam("mypic.indianshort.video");
                        CustomMethods.logInfo("Param", getUrl() + "?" + CustomMethods.parseParams(params));
                        return CustomMethods.parseParams(params);
                    }
                };

        // Uses the same timeout and single retry as the category request.
        stringRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(20000, 1, 1.0f));
        MyPicApplication.getInstance().addToRequestQueue(stringRequest, "string_req");
    }

    /**
     * May be reached more than once, for example from a reply and then a tap. finish() makes
     * isFinishing true, so only the first call starts a screen. A notification launch always goes
     * to MainActivity, even when fullAds is true. Otherwise fullAds selects AdsSplashActivity,
     * which also receives adsData. Every target receives mData and isFcm.
     */
    public final void navigateNext() {
        if (isFinishing()) {
            return;
        }
        if (isFcm) {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            intent.putExtra("mData", fcmData);
            intent.putExtra("isFcm", isFcm);
            startActivity(intent);
            finish();

        } else if (fullAds) {
            Intent intent = new Intent(SplashActivity.this, AdsSplashActivity.class);
            intent.putExtra("mAdsData", adsData);
            intent.putExtra("mData", fcmData);
            intent.putExtra("isFcm", isFcm);
            startActivity(intent);
            finish();

        } else {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            intent.putExtra("mData", fcmData);
            intent.putExtra("isFcm", isFcm);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Runs for each category reply that carries productId, and builds a new client into
     * billingClient each time. The connection callback decides AppFlags.enabled from the purchases
     * already owned.
     */
    public final void setupBilling(String productId) {
        List<String> skuList = new ArrayList<>();
        skuList.add(productId);
        com.android.billingclient.api.SkuDetailsParams.Builder params =
                com.android.billingclient.api.SkuDetailsParams.newBuilder();
        params.setSkusList(skuList);
        params.setType("inapp");
        BillingClient.Builder builder = BillingClient.newBuilder(SplashActivity.this);
        // The billing library requires enablePendingPurchases before build. setListener routes
        // later purchase updates to onPurchasesUpdated.
        builder.enablePendingPurchases();
        builder.setListener(this);
        billingClient = builder.build();
        billingClient.startConnection(new com.android.billingclient.api.BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(com.android.billingclient.api.BillingResult billingResult) {
                // Code 0 is OK. Only the first returned purchase is checked: state 1 (PURCHASED)
                // sets AppFlags.enabled to false, and an empty list or any other state sets it to
                // true. A failed setup leaves AppFlags.enabled as it was.
                if (billingResult.getResponseCode() == 0) {
                    // The BillingClient is ready. You can query purchases here.
                    com.android.billingclient.api.Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases("inapp");
                    Log.e("SplashActivity", "onBillingSetupFinished: PurchaseList: " + purchasesResult.getPurchasesList().size());
                    if (!(purchasesResult.getPurchasesList().isEmpty())
                            && 1 == purchasesResult.getPurchasesList().get(0).getPurchaseState()) {
                        Log.e("SplashActivity", "onBillingSetupFinished: Purchased: " + purchasesResult.getPurchasesList().get(0).getSkus());
                        AppFlags.enabled = false;
                    } else {
                        Log.e("SplashActivity", "onBillingSetupFinished: Not Purchased!");
                        AppFlags.enabled = true;
                    }
                } else {
                    Log.e("SplashActivity", "onBillingSetupFinished: ERR: " + billingResult.getDebugMessage() + " RES_C: " + billingResult.getResponseCode());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect is only logged. No reconnection is attempted, and AppFlags.enabled
                // keeps its last value.
                Log.e("SplashActivity", "onBillingServiceDisconnected: Billing Service Not Available!");
            }
        });
    }
}
