/*
 * Loads and reloads one interstitial ad and one rewarded video ad through Google Mobile Ads, with
 * both ad unit IDs read from Preferences, and reports each outcome to a shared static
 * AdFlowListener. Closing the interstitial starts new loads of both ads. A failed interstitial
 * load dismisses this instance's dialog, preloads the rewarded ad and reports failure. The
 * rewarded listener clears the instance's rewarded flag when a video opens, sets it when a reward
 * is granted, and passes it on when the video closes. The ad objects, request and listener are
 * static, so each load replaces them for every instance.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import mypic.indianshort.video.utils.Preferences;

public class AdFlowManager {
    /**
     * Static and shared by all instances; each loadInterstitialAd call replaces it with a new
     * object that carries its own listener.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Reassigned from MobileAds.getRewardedVideoAdInstance on every loadRewardedVideoAd call,
     * which also attaches a fresh listener.
     */
    public static RewardedVideoAd rewardedAd;
    /**
     * Holds only the interstitial request; the rewarded load builds its own local request.
     */
    public static AdRequest adRequest;
    /**
     * Set by callers and may stay null; it is dismissed only when the interstitial fails to load.
     */
    public Dialog dialog;
    /**
     * May be null, so every notification checks it first.
     */
    public static AdFlowListener flowListener;
    /**
     * Belongs to the instance whose loadRewardedVideoAd attached the current listener: it is false
     * from video open, true after onRewarded, and is read on close.
     */
    public boolean rewarded = false;

    /**
     * Does nothing when no dialog is set or it is already hidden.
     */
    public void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Load Interstitial Ad
     *
     * @param activity Activity
     */
    public void loadInterstitialAd(Activity activity) {
        // Replaces any earlier interstitial, so callbacks from this load reach only the listener
        // set below.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(Preferences.getString(activity, Preferences.PREF_NAME, Preferences.KEY_INTERSTITIAL_AD_UNIT));
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        builder.addTestDevice("88AB42A55F999E7F8AC46A4305AFF84D");
        builder.addTestDevice("91ADD0396B6AABF02BEB37F7099E6AD2");
        builder.addTestDevice("1D23AB5D9DDC0E0A0C6ECA794AFA246D");
        // Four fixed device identifiers are registered as test devices on this request.
        adRequest = builder.build();


        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Log.e("loadAd: ", "onAdClosed");
                // The interstitial path always reports (true, false); the second argument tells
                // callers the rewarded video was not the ad shown.
                if (flowListener != null)
                    flowListener.onFlowClosed(true, false);
                // Both ads are requested again after a close, so a fresh one is loading before the
                // next show.
                loadRewardedVideoAd(activity);
                loadInterstitialAd(activity);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("loadAd: ", "onAdFailedToLoad");
                // Failure order: hide the dialog, preload the rewarded ad as an alternative, then
                // notify. The interstitial itself is not retried here.
                dismissDialog();
                loadRewardedVideoAd(activity);
                if (flowListener != null)
                    flowListener.onFlowFailed();
            }

            @Override
            public void onAdLeftApplication() {
                Log.e("loadAd: ", "onAdLeftApplication");
            }

            @Override
            public void onAdLoaded() {
                Log.e("loadAd: ", "onAdLoaded");
            }

            @Override
            public void onAdOpened() {
                Log.e("loadAd: ", "onAdOpened");
            }

            @Override
            public void onAdClicked() {
                Log.e("loadAd: ", "onAdClicked");
            }
        });

        interstitialAd.loadAd(adRequest);
    }

    /**
     * Load Rewarded Video Ad
     *
     * @param activity Activity
     */
    public void loadRewardedVideoAd(Activity activity) {
        rewardedAd = MobileAds.getRewardedVideoAdInstance(activity);
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        builder.addTestDevice("88AB42A55F999E7F8AC46A4305AFF84D");
        builder.addTestDevice("91ADD0396B6AABF02BEB37F7099E6AD2");
        builder.addTestDevice("1D23AB5D9DDC0E0A0C6ECA794AFA246D");
        final AdRequest request = builder.build();

        rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {

            @Override
            public void onRewardedVideoAdLeftApplication() {
                Log.e("loadRewardVideoAd", "onRewardedVideoAdLeftApplication");
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                Log.e("loadRewardVideoAd", "onRewardedVideoAdLoaded");
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                Log.e("loadRewardVideoAd", "onRewarded");
                // Set only when the reward is granted, so a video closed before that point is
                // reported with false.
                rewarded = true;
            }

            @Override
            public void onRewardedVideoAdClosed() {
                Log.e("loadRewardVideoAd", "onRewardedVideoAdClosed");
                // The reload runs before the notification. It does not touch the rewarded flag, so
                // the listener still receives this viewing's result.
                loadRewardedVideoAd(activity);
                if (flowListener != null)
                    flowListener.onFlowClosed(rewarded, true);
            }

            @Override
            public void onRewardedVideoAdOpened() {
                Log.e("loadRewardVideoAd", "onRewardedVideoAdOpened");
                // The reset on open keeps a reward from an earlier video from being reported for
                // this one.
                rewarded = false;
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                Log.e("loadRewardVideoAd", "onRewardedVideoAdFailedToLoad");
                // A failed load starts another load right away through the same method.
                loadRewardedVideoAd(activity);
            }

            @Override
            public void onRewardedVideoCompleted() {
                Log.e("loadRewardVideoAd", "onRewardedVideoCompleted");
            }

            @Override
            public void onRewardedVideoStarted() {
                Log.e("loadRewardVideoAd", "onRewardedVideoStarted");
            }

        });

        // The rewarded ad unit comes from Preferences and is passed with the request on each load.
        rewardedAd.loadAd(Preferences.getString(activity, Preferences.PREF_NAME, Preferences.KEY_REWARDED_AD_UNIT),
                request);
    }

    /**
     * Interstitial closes call onFlowClosed(true, false); rewarded closes call
     * onFlowClosed(rewarded flag, true). onFlowFailed is raised only by a failed interstitial
     * load.
     */
    public interface AdFlowListener {
        void onFlowClosed(boolean clickReward, boolean isRewarded);

        void onFlowFailed();
    }
}
