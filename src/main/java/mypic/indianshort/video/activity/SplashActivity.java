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

import e.c.a.a.d_2;
import e.c.a.a.l_2;
import e.c.b.i_2;
import e.c.b.k_2;
import e.c.b.n_2;
import e.c.b.o.m_2;
import e.d.a.h_2;
import e.d.a.m.m.j_2;
import e.f.e_2;
import e.f.f_2;
import e.f.g_2;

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

public class SplashActivity extends AppCompatActivity implements l_2 {

    public LottieAnimationView animationView;
    public RelativeLayout splashLayout;
    public LinearLayout stopLayout, headerLayout;
    public TextView headerText, titleText, descriptionText;
    public AppCompatButton updateButton, homeButton;
    public EventItem fcmData = null;
    public AdsData adsData = null;
    public boolean isFcm = false;
    public int downloadId;
    public boolean proceedReady = false;
    public String referralCode = "NA";
    public boolean fullAds = false;
    public d_2 billingClient;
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
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        isFcm = getIntent().getBooleanExtra("isFcm", false);
        CustomMethods.logInfo("SplashActivityyy", "isFcm : " + isFcm);

        if (isFcm) {
            fcmData = (EventItem) getIntent().getSerializableExtra("mData");
        }
        if (hasStoragePermission()) {
            CustomMethods.logInfo("Permission", "Permission already granted.");
            startDataLoad();
        } else {
            requestStoragePermission();
        }

        splashLayout = (RelativeLayout) findViewById(R.id.layoutSplash);
        stopLayout = (LinearLayout) findViewById(R.id.layoutStop);
        headerLayout = (LinearLayout) findViewById(R.id.layoutHeader);
        headerText = (TextView) findViewById(R.id.txtHeader);
        titleText = (TextView) findViewById(R.id.txtTitle);
        descriptionText = (TextView) findViewById(R.id.txtDescription);
        updateButton = (AppCompatButton) findViewById(R.id.txtUpdate);

        splashLayout.setVisibility(View.VISIBLE);
        stopLayout.setVisibility(View.GONE);

        animationView = (LottieAnimationView) findViewById(R.id.animation_view);
        TextView txtVersion = (TextView) findViewById(R.id.txtVersion);
        TextView txtPrivacy = (TextView) findViewById(R.id.txtPrivacyPolicy);
        homeButton = (AppCompatButton) findViewById(R.id.btnGotoHome);
        txtVersion.setText("Version " + CustomMethods.getAppVersionName(this));

        ImageView bgApp = (ImageView) findViewById(R.id.mainBakcground);
        h_2<Drawable> thumb = e.d.a.c_2.v(SplashActivity.this).t(R.drawable.splash_background);
        thumb.R0(0.6f);
        thumb.b(new e.d.a.q.f_2().g(j_2.a)).G0(bgApp);

        txtPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy)));
                startActivity(browserIntent);
            }
        });
        if (isFcm) {
            animationView.setVisibility(View.VISIBLE);
            homeButton.setVisibility(View.GONE);
        }
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (proceedReady) {
                    navigateNext();
                } else {
                    animationView.setVisibility(View.VISIBLE);
                    proceedReady = true;
                    homeButton.setClickable(false);
                }
            }
        });
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(referralReceiver, new IntentFilter("referral"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(referralReceiver, new IntentFilter("referral"));
        }
    }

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
        if (referralReceiver != null) {
            unregisterReceiver(referralReceiver);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == 200) {
            if (grantResults.length > 0) {
                boolean READ_EXTERNAL = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean WRITE_EXTERNAL = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                if (READ_EXTERNAL && WRITE_EXTERNAL) {
                    CustomMethods.logInfo("Permission", "Permission Granted, Now you can access Read State Permission Data.");
                    startDataLoad();
                } else {
                    CustomMethods.logDebug("Permission", "Permission Denied, You cannot access Read State Permission Data.");

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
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
    public void q(e.c.a.a.g_2 billingResult, List<e.c.a.a.j_2> purchases) {
        Log.e("SplashActivity", "onPurchasesUpdated: ");
        if (billingResult.d() == 0
                && purchases != null) {
            for (e.c.a.a.j_2 purchase : purchases) {
                acknowledgePurchase(purchase);
            }
        } else {
            billingResult.d();
        }
    }

    public final boolean hasStoragePermission() {
        int readPermission = c.i.f.a_2.a(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = c.i.f.a_2.a(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED;
    }

    public void acknowledgePurchase(e.c.a.a.j_2 purchase) {
        if (purchase.b() == 1) {
            if (!purchase.f()) {
                e.c.a.a.a_2.b_2 paramsBuilder =
                        e.c.a.a.a_2.e();
                paramsBuilder.b(purchase.c());
                e.c.a.a.a_2 params = paramsBuilder.a();
                billingClient.a(params, new e.c.a.a.b_2() {
                    @Override
                    public void a(e.c.a.a.g_2 billingResult) {
                        Log.e("SplashActivity", "onAcknowledgePurchaseResponse: ");
                    }
                });
            }
        } else {
            purchase.b();
        }

    }

    public final void requestStoragePermission() {
        c.i.e.a_2.n(this,
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                },
                200);
    }

    public final void showPermissionDialog(String message, DialogInterface.OnClickListener listener) {
        c.b.k.c_2.a_2 builder = new c.b.k.c_2.a_2(this);
        builder.h(message);
        builder.m("OK", listener);
        builder.j("Cancel", null);
        builder.a().show();
    }

    public native String getCategoryUrl();

    public native String getCategoryParam(String deviceId, String brand, String model, String version, String appId);

    public native String getCategoryParamWithFcm(String deviceId, String brand, String model, String version, String fcm, String appId);

    public native String getCategoryParamWithFcmReferral(String deviceId, String brand, String model, String version, String fcm, String referral, String appId);

    public native String getCategoryParamWithReferral(String deviceId, String brand, String model, String version, String referral, String appId);

    public native String getAdsDataParam(String appId);

    public native String getAdsData();

    public final void fetchCategories() {
        String fcmToken = FirebaseInstanceId.i().n();
        Preferences.putString(Preferences.PREF_NAME, Preferences.KEY_FCM_TOKEN, fcmToken);

        String date = Preferences.getString(this, "UnseenPreference", "currentDate");
        Preferences.putString(this, "UnseenPreference", "beforeDate", date);

        final String categoryUrl = getCategoryUrl();

        i_2<String> stringRequest =
                new m_2(1, categoryUrl,
                        new k_2.b_2<String>() {
                            @Override
                            public void a(String response) {
                                String text = "_Response" + response.toString();
                                CustomMethods.logDebug(categoryUrl, text);

                                try {
                                    Preferences.clearPreferences(SplashActivity.this, Preferences.PREF_NAME);
                                    Preferences.clearPreferences(SplashActivity.this, "EVENT_NOTIFICATION");
                                    JSONObject object = new JSONObject(response);
                                    int success = object.getInt(AppConstants.KEY_SUCCESS);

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
                                        downloadWaterMark(cmnUrl);

                                        String currentDate = object.getString(AppConstants.KEY_DATE);
                                        Preferences.putString(SplashActivity.this, "UnseenPreference", "currentDate", currentDate);

                                        boolean isUnity = object.getBoolean(AppConstants.KEY_IS_UNITY);
                                        Preferences.putBoolean(SplashActivity.this, Preferences.PREF_NAME, Preferences.KEY_IS_UNITY, isUnity);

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
                                            Preferences.putInt(SplashActivity.this, "UnseenPreference", "unReadNew" + catId, unSeen);

                                        }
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
                                        splashLayout.setVisibility(View.GONE);
                                        stopLayout.setVisibility(View.VISIBLE);

                                        String header = CustomMethods.decodeStoredValue(object.getString(AppConstants.KEY_MAIN_TITLE));
                                        String title = CustomMethods.decodeStoredValue(object.getString(AppConstants.KEY_TITLE));
                                        String description = CustomMethods.decodeStoredValue(object.getString(AppConstants.KEY_DESCRIPTION));
                                        headerText.setText(header);
                                        titleText.setText(title);
                                        descriptionText.setText(description);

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
                        new k_2.a_2() {
                            @Override
                            public void a(VolleyError error) {
                                CustomMethods.logInfo("Error", "*error:" + error.getMessage() + "\n" + error + "\n" + error.getLocalizedMessage() + "\n" + error.fillInStackTrace().getLocalizedMessage() + "");

                                n_2.c("Error: ", "*Error: " + error.getMessage() + "\t" + error);
                                if (error instanceof TimeoutError) {
                                    Toast.makeText(SplashActivity.this, "Time Out", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(SplashActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                        }) {
                    @Override
                    public Map<String, String> C() {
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

        stringRequest.X(new e.c.b.c_2(20000, 1, 1.0f));
        MyPicApplication.getInstance().addToRequestQueue(stringRequest, "string_req");
    }

    public final void downloadWaterMark(String imgUrl) {
        if (g_2.b(downloadId)
                == e.f.k_2.RUNNING) {
            return;
        }
        if (g_2.b(downloadId)
                == e.f.k_2.PAUSED) {
            g_2.c(downloadId);
            return;
        }

        Log.w("MeUrl", "==>" + imgUrl);

        e.f.q.a_2 request = g_2.a(imgUrl, CustomMethods.getWatermarkPath(this, true),
                "water1" + ".png").a();


        request.F(new f_2() {
            @Override
            public void a() {
            }
        });
        request.D(new e.f.d_2() {
            @Override
            public void onPause() {
            }
        });
        request.C(new e.f.b_2() {
        });

        request.E(new e_2() {
            @Override
            public void a(e.f.i_2 progress) {
                long progressPercent = progress.b * 100L / progress.c;
                CustomMethods.logInfo("Progress", "Progress Image:" + progressPercent);
            }
        });

        downloadId = request.K(new e.f.c_2() {
            @Override
            public void a() {
                CustomMethods.logDebug("DownloadVideo", "Download Complete Successfully");
            }

            @Override
            public void b(e.f.a_2 error) {
                CustomMethods.logInfo("DownloadVideo", "Download Video Error : " + error.toString());
                downloadId = 0;
                finish();
            }
        });
    }

    public final void fetchAds() {
        i_2<String> stringRequest =
                new m_2(1, getAdsData(),
                        new k_2.b_2<String>() {
                            @Override
                            public void a(String response) {
                                String text1 = "_Response" + response.toString();
                                CustomMethods.logDebug(getAdsData(), text1);
                                try {
                                    JSONObject object = new JSONObject(response);
                                    fullAds = object.getBoolean("fullads_flg");
                                    boolean bannerFlag = object.getBoolean("banner_flg");
                                    boolean newAppFlag = object.getBoolean("newapp_flg");
                                    boolean allAppFlag = object.getBoolean("allapp_flg");
                                    if (bannerFlag || newAppFlag || allAppFlag) {
                                        Preferences.putBoolean(SplashActivity.this,
                                                Preferences.ADS_PREF_NAME, Preferences.KEY_ADS_ENABLED, true);
                                    } else {
                                        Preferences.putBoolean(SplashActivity.this,
                                                Preferences.ADS_PREF_NAME, Preferences.KEY_ADS_ENABLED, false);
                                    }
                                    JSONArray fullAdsArray = object.getJSONArray("fullads");
                                    JSONObject adItem = fullAdsArray.getJSONObject(0);
                                    String appIcon = adItem.getString("icon");
                                    String appBanner = adItem.getString("banner");
                                    String appUrl = adItem.getString("url");
                                    String appName = adItem.getString("appname");
                                    String appDescription = adItem.getString("description");
                                    String publisherName = adItem.getString("publishername");
                                    float rating = Float.parseFloat(adItem.getString("rating"));
                                    adsData = new AdsData();
                                    adsData.setIcon(appIcon);
                                    adsData.setBanner(appBanner);
                                    adsData.setUrl(appUrl);
                                    adsData.setAppName(appName);
                                    adsData.setDescription(appDescription);
                                    adsData.setPublisherName(publisherName);
                                    adsData.setRating(rating);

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
                        new k_2.a_2() {
                            @Override
                            public void a(VolleyError error) {
                                CustomMethods.logInfo("Error", "*error:" + error.getMessage() + "\n" + error + "\n" + error.getLocalizedMessage() + "\n" + error.fillInStackTrace().getLocalizedMessage() + "");

                                n_2.c("Error: ", "*Error: " + error.getMessage() + "\t" + error);
                                if (error instanceof TimeoutError) {
                                    Toast.makeText(SplashActivity.this, "Time Out", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(SplashActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                        }) {
                    @Override
                    public Map<String, String> C() {
                        String params = getAdsDataParam("mypic.indianshort.video");
                        CustomMethods.logInfo("Param", M() + "?" + CustomMethods.parseParams(params));
                        return CustomMethods.parseParams(params);
                    }
                };

        stringRequest.X(new e.c.b.c_2(20000, 1, 1.0f));
        MyPicApplication.getInstance().addToRequestQueue(stringRequest, "string_req");
    }

    public final void navigateNext() {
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

    public final void setupBilling(String productId) {
        List<String> skuList = new ArrayList<>();
        skuList.add(productId);
        e.c.a.a.n_2.b_2 params =
                e.c.a.a.n_2.e();
        params.b(skuList);
        params.c("inapp");
        d_2.b_2 builder = d_2.c(SplashActivity.this);
        builder.b();
        builder.c(this);
        billingClient = builder.a();
        billingClient.f(new e.c.a.a.e_2() {
            @Override
            public void a(e.c.a.a.g_2 billingResult) {
                if (billingResult.d() == 0) {
                    // The BillingClient is ready. You can query purchases here.
                    e.c.a.a.j_2.a_2 purchasesResult = billingClient.d("inapp");
                    Log.e("SplashActivity", "onBillingSetupFinished: PurchaseList: " + purchasesResult.a().size());
                    if (!(purchasesResult.a().isEmpty())
                            && 1 == purchasesResult.a().get(0).b()) {
                        Log.e("SplashActivity", "onBillingSetupFinished: Purchased: " + purchasesResult.a().get(0).e());
                        AppFlags.enabled = false;
                    } else {
                        Log.e("SplashActivity", "onBillingSetupFinished: Not Purchased!");
                        AppFlags.enabled = true;
                    }
                } else {
                    Log.e("SplashActivity", "onBillingSetupFinished: ERR: " + billingResult.c() + " RES_C: " + billingResult.d());
                }
            }

            @Override
            public void b() {
                Log.e("SplashActivity", "onBillingServiceDisconnected: Billing Service Not Available!");
            }
        });
    }
}
