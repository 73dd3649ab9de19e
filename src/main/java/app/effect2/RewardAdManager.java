/*
 * Requests one rewarded video, shows it as soon as it loads and reports the outcome through a
 * RewardListener. The ad unit id comes from stored preferences. The rewarded flag is cleared when
 * the ad opens, set by the reward callback and read when the ad closes. A load failure ends the
 * flow with onAdUnavailable and no result call.
 */
package app.effect2;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import mypic.indianshort.video.utils.Preferences;

/**
 * Loads a rewarded video ad and shows it once loaded. The listener hears onAdUnavailable() when
 * no ad loads, or onRewardResult(whether a reward was granted, true) when the shown ad closes.
 */
public class RewardAdManager {
    /**
     * Public and kept across calls; onRewardedVideoAdOpened resets it for each shown ad.
     */
    public boolean rewarded = false;

    public void showRewardAd(final Activity activity, final RewardListener listener) {
        final RewardedVideoAd rewardedAd = MobileAds.getRewardedVideoAdInstance(activity);
        AdRequest request = new AdRequest.Builder().build();

        rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.e("RewardAdManager", "onRewardedVideoAdLoaded");
                // Showing inside the loaded callback means show() is never called before the ad is
                // ready.
                rewardedAd.show();
            }

            @Override
            public void onRewardedVideoAdOpened() {
                Log.e("RewardAdManager", "onRewardedVideoAdOpened");
                rewarded = false;
            }

            @Override
            public void onRewardedVideoStarted() {
                Log.e("RewardAdManager", "onRewardedVideoStarted");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                Log.e("RewardAdManager", "onRewardedVideoAdClosed");
                // Closing early without onRewarded passes false; the second argument is always
                // true on this path.
                listener.onRewardResult(rewarded, true);
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                Log.e("RewardAdManager", "onRewarded");
                rewarded = true;
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                Log.e("RewardAdManager", "onRewardedVideoAdLeftApplication");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                Log.e("RewardAdManager", "onRewardedVideoAdFailedToLoad");
                // The errorCode is not passed on; the listener only learns that no ad is
                // available.
                listener.onAdUnavailable();
            }

            @Override
            public void onRewardedVideoCompleted() {
                Log.e("RewardAdManager", "onRewardedVideoCompleted");
            }
        });

        // The listener is attached before loadAd, so no load callback can be missed.
        rewardedAd.loadAd(Preferences.getString(activity, Preferences.PREF_NAME, Preferences.KEY_REWARDED_AD_UNIT),
                request);
    }

    public interface RewardListener {
        void onAdUnavailable();

        void onRewardResult(boolean watched, boolean showingAd);
    }
}
