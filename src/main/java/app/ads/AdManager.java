/*
 * Loads and shows full-screen interstitial ads from Facebook Audience Network and Google AdMob. An
 * order string stored in preferences ("fb", "google", "fb_google" or "google_fb") picks the
 * primary network and its fallback. loadAd preloads the primary network. showAd, when the interval
 * gate is open, shows a loaded ad behind a one-second loading dialog; otherwise it falls back or
 * reloads and reports completion at once. When an ad is dismissed, its listener preloads the next
 * ad, restarts the interval countdown and calls the stored AdCallback. The ads, callback, timer
 * and gate are static, so every instance shares them.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.Objects;

import mypic.indianshort.video.R;
import mypic.indianshort.video.utils.Preferences;

public class AdManager {
    /**
     * Static, so the latest load from any AdManager replaces the ad that every instance will show.
     */
    public static InterstitialAd facebookInterstitial;
    public static com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    public static CountDownTimer countdownTimer;
    /**
     * Gate checked by showAd: false blocks showing and true lets it through. It starts false, so
     * until a countdown finishes or setInterstitialShown(true) is called, showAd only reports
     * completion.
     */
    public static boolean interstitialShown = false;
    /**
     * Seconds between ads; showAd overwrites it from preferences before the countdown that follows
     * a dismissed ad reads it.
     */
    public int intervalSeconds = 15;
    public static Activity currentActivity;
    /**
     * Callback from the most recent showAd or show call; the dismiss listeners invoke it after an
     * ad closes, so a later show call changes who is notified.
     */
    public static AdCallback adCallback;
    public static AdRequest adMobRequest;
    /**
     * Network order string, lower-cased before every switch; the listeners read it when they fire,
     * so its value at that moment picks the reload and the fallback.
     */
    public String adOrder;
    public Dialog loadingDialog;

    /**
     * Signals that the ad step is over, whether an ad was shown and closed or nothing could be
     * shown.
     */
    public interface AdCallback {
        void onAdFinished();
    }

    /**
     * Builds a non-cancelable, untitled dialog with a transparent background and the ad-loading
     * layout, and shows it before returning, so the caller receives it already visible.
     */
    public static Dialog createLoadingDialog(Activity context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(dialog.getWindow()).setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.setContentView(R.layout.dialog_screen_ad_loading);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The current window attributes are copied so that only width and height change when they
        // are written back after show().
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.show();

        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    /**
     * The first call creates the dialog, which shows it; the isShowing check stops that fresh
     * dialog from being shown a second time. The dialog stays bound to the activity used on that
     * first call.
     */
    public void showLoadingDialog(Activity activity) {
        if (loadingDialog == null) {
            loadingDialog = createLoadingDialog(activity);
        }
        if (!activity.isFinishing() && (loadingDialog != null)) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    public void dismissLoadingDialog(Activity activity) {
        // A finishing activity still closes its dialog; only a destroyed one has no window left.
        if (!activity.isDestroyed() && (loadingDialog != null)) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    public boolean isInterstitialShown() {
        return interstitialShown;
    }

    /**
     * Preloads the primary network: Facebook for "fb" and "fb_google", AdMob for "google" and
     * "google_fb"; any other value loads nothing.
     */
    public void loadAd(Activity activity) {
        adOrder = Preferences.getString(activity, Preferences.PREF_NAME, Preferences.KEY_AD_ORDER);
        switch (adOrder.toLowerCase()) {
            case "fb":
            case "fb_google":
                loadFacebookAd(activity);
                break;
            case "google":
            case "google_fb":
                loadAdMobAd(activity);
                break;
        }
    }

    /**
     * Replaces the shared AdMob interstitial with a new one whose unit id comes from preferences,
     * attaches a listener and starts loading; the built request is also kept in adMobRequest.
     */
    public void loadAdMobAd(Activity activity) {
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
        adMobInterstitial.setAdUnitId(Preferences.getString(activity, Preferences.PREF_NAME, Preferences.KEY_ADMOB_INTERSTITIAL_ID));
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB"); // Adds test device
        adMobRequest = builder.build();

        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Called when the interstitial ad is dismissed.
                Log.e("loadAd: ", "onAdClosed");
                // After an AdMob ad closes, this preloads what comes next: AdMob again for
                // "google" and "google_fb", and Facebook for "fb_google", where Facebook is first.
                // It then restarts the interval and releases the caller.
                switch (adOrder.toLowerCase()) {
                    case "google":
                    case "google_fb":
                        loadAdMobAd(activity);
                        break;
                    case "fb_google":
                        loadFacebookAd(activity);
                        break;
                }
                startCountdown();
                if (adCallback != null) {
                    adCallback.onAdFinished();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Called when the interstitial ad fails to load.
                Log.e("loadAd: ", "onAdFailedToLoad");
                // Only "google_fb" falls back to Facebook on a failed load; for "google" the next
                // showAdMobAd call reloads through its not-loaded branch.
                switch (adOrder.toLowerCase()) {
                    case "google":
                        break;
                    case "google_fb":
                        loadFacebookAd(activity);
                        break;
                }
            }

            @Override
            public void onAdLeftApplication() {
                // Called when an ad leaves the application.
                Log.e("loadAd: ", "onAdLeftApplication");
            }

            @Override
            public void onAdLoaded() {
                // Called when the interstitial ad is loaded.
                Log.e("loadAd: ", "onAdLoaded");
            }

            @Override
            public void onAdOpened() {
                // Called when an ad opens an overlay that covers the screen.
                Log.e("loadAd: ", "onAdOpened");
            }

            @Override
            public void onAdClicked() {
                // Called when the ad is clicked.
                Log.e("loadAd: ", "onAdClicked");
            }

        });
        adMobInterstitial.loadAd(adMobRequest);
    }

    /**
     * Replaces the shared Facebook interstitial with a new one using the ad id from string
     * resources, and loads it with a listener that mirrors the AdMob one.
     */
    public void loadFacebookAd(Activity activity) {
        facebookInterstitial = new InterstitialAd(activity, activity.getString(R.string.fb_interstitial_ad_id));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            // On dismissal this reloads Facebook for "fb" and "fb_google", or loads AdMob for
            // "google_fb", where AdMob is first. It then starts the interval and calls the stored
            // callback.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                switch (adOrder.toLowerCase()) {
                    case "fb":
                    case "fb_google":
                        loadFacebookAd(activity);
                        break;
                    case "google_fb":
                        loadAdMobAd(activity);
                        break;
                }
                startCountdown();
                if (adCallback != null) {
                    adCallback.onAdFinished();
                }
            }

            // Only "fb_google" falls back to loading AdMob after a Facebook error.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                switch (adOrder.toLowerCase()) {
                    case "fb_google":
                        loadAdMobAd(activity);
                        break;
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        facebookInterstitial.loadAd(
                facebookInterstitial.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    /**
     * Set by the countdown each tick and at its end; callers can also open or close the gate
     * directly.
     */
    public void setInterstitialShown(boolean shown) {
        interstitialShown = shown;
    }

    /**
     * Stores the callback, then refreshes the order and interval from preferences. It either tries
     * the primary network or, while the gate is closed, reports completion at once. For example,
     * with "google_fb" and the gate open showAdMobAd runs; with the gate closed onAdFinished fires
     * immediately.
     */
    public void showAd(Activity activity, AdCallback ac) {
        adCallback = ac;

        adOrder = Preferences.getString(activity, Preferences.PREF_NAME, Preferences.KEY_AD_ORDER);
        intervalSeconds = Preferences.getInt(activity, Preferences.PREF_NAME, Preferences.KEY_AD_INTERVAL);

        if (isInterstitialShown()) {
            switch (adOrder.toLowerCase()) {
                case "fb":
                case "fb_google":
                    showFacebookAd(activity, ac);
                    break;
                case "google":
                case "google_fb":
                    showAdMobAd(activity, ac);
                    break;
                default:
                    if (adCallback != null) {
                        adCallback.onAdFinished();
                    }
                    break;
            }
        } else {
            if (adCallback != null) {
                adCallback.onAdFinished();
            }
        }
    }

    /**
     * With a loaded, non-invalidated Facebook ad, this shows the loading dialog and, one second
     * later, dismisses it and shows the ad. In that case onAdFinished comes later from the dismiss
     * listener, not from here.
     */
    public void showFacebookAd(Activity activity, AdCallback ac) {
        currentActivity = activity;
        adCallback = ac;

        if ((facebookInterstitial != null) && (facebookInterstitial.isAdLoaded()) && !facebookInterstitial.isAdInvalidated()) {
            showLoadingDialog(activity);
            // new Handler() binds to the calling thread's Looper, so the delayed show runs on that
            // thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDialog(activity);
                    facebookInterstitial.show();
                }
            }, 1000);
        } else {
            // With no ready Facebook ad, "fb" reloads and finishes now, and "fb_google" tries
            // AdMob. "google_fb" only gets here as showAdMobAd's fallback, so it reloads AdMob and
            // finishes rather than calling back, which stops the two show methods from looping.
            switch (adOrder.toLowerCase()) {
                case "fb":
                    loadFacebookAd(currentActivity);
                    if (adCallback != null) {
                        adCallback.onAdFinished();
                    }
                    break;
                case "fb_google":
                    showAdMobAd(currentActivity, ac);
                    break;
                case "google_fb":
                    loadAdMobAd(currentActivity);
                    if (adCallback != null) {
                        adCallback.onAdFinished();
                    }
                    break;
                default:
                    if (adCallback != null) {
                        adCallback.onAdFinished();
                    }
                    break;
            }
        }
    }

    /**
     * Mirrors showFacebookAd for AdMob: a loaded ad is shown after the one-second dialog, and
     * completion comes later from onAdClosed.
     */
    public void showAdMobAd(Activity activity, AdCallback ac) {
        currentActivity = activity;
        adCallback = ac;

        if ((adMobInterstitial != null) && adMobInterstitial.isLoaded()) {
            showLoadingDialog(activity);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDialog(activity);
                    adMobInterstitial.show();
                }
            }, 1000);
        } else {
            // With no loaded AdMob ad, "google" reloads and finishes, and "google_fb" tries
            // Facebook. "fb_google" arrives here as Facebook's fallback, so it reloads Facebook
            // and finishes instead of calling showFacebookAd again.
            switch (adOrder.toLowerCase()) {
                case "google":
                    loadAdMobAd(currentActivity);
                    if (adCallback != null) {
                        adCallback.onAdFinished();
                    }
                    break;
                case "google_fb":
                    showFacebookAd(currentActivity, ac);
                    break;
                case "fb_google":
                    loadFacebookAd(currentActivity);
                    if (adCallback != null) {
                        adCallback.onAdFinished();
                    }
                    break;
                default:
                    if (adCallback != null) {
                        adCallback.onAdFinished();
                    }
                    break;
            }
        }
    }

    /**
     * Closes the gate and reopens it after intervalSeconds: onTick clears the flag each second and
     * onFinish sets it. For example, 15 gives a 15000 ms timer ticking every 1000 ms, so showAd
     * shows nothing for about 15 seconds. Each call stores a new timer in the shared field.
     */
    public void startCountdown() {
        countdownTimer = new CountDownTimer(intervalSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setInterstitialShown(false);
            }

            @Override
            public void onFinish() {
                setInterstitialShown(true);
            }
        };
        countdownTimer.start();
    }
}
