package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import mypic.indianshort.video.utils.Preferences;

/**
 * Loads one interstitial and one rewarded ad and reports to a listener when either closes or the
 * interstitial fails. The ads, the request and the listener are static and shared by all
 * instances; dialog and rewarded belong to each instance.
 */
public class AdFlowManager {
    public static e.k.b.c.a.f_2 interstitialAd;
    public static e.k.b.c.a.q.b_2 rewardedAd;
    public static e.k.b.c.a.c_2 adRequest;
    public Dialog dialog;
    public static AdFlowListener flowListener;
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
        interstitialAd = new e.k.b.c.a.f_2(activity);
        interstitialAd.d(Preferences.getString(activity, Preferences.PREF_NAME, Preferences.KEY_INTERSTITIAL_AD_UNIT));
        e.k.b.c.a.c_2.a_2 ad = new e.k.b.c.a.c_2.a_2();
        ad.c("B3EEABB8EE11C2BE770B684D95219ECB");
        ad.c("882DA2C29EEA8F4B8D96EF5C7B895484");
        ad.c("914F29368CA33B96715143FE4169E43E");
        ad.c("1D6B3A0EB5837FEB0011845658395325");
        adRequest = ad.d();


        // Closing reloads both ads for the next flow. A failure reloads only the rewarded ad, so
        // the interstitial stays unloaded until loadInterstitialAd is called again.
        interstitialAd.c(new e.k.b.c.a.a_2() {
            @Override
            public void f() {
                Log.e("loadAd: ", "onAdClosed");
                // The interstitial always passes true, false.
                if (flowListener != null)
                    flowListener.onFlowClosed(true, false);
                loadRewardedVideoAd(activity);
                loadInterstitialAd(activity);
            }

            @Override
            public void g(int errorCode) {
                Log.e("loadAd: ", "onAdFailedToLoad");
                dismissDialog();
                loadRewardedVideoAd(activity);
                if (flowListener != null)
                    flowListener.onFlowFailed();
            }

            @Override
            public void i() {
                Log.e("loadAd: ", "onAdLeftApplication");
            }

            @Override
            public void j() {
                Log.e("loadAd: ", "onAdLoaded");
            }

            @Override
            public void k() {
                Log.e("loadAd: ", "onAdOpened");
            }

            @Override
            public void m() {
                Log.e("loadAd: ", "onAdClicked");
            }
        });

        interstitialAd.b(adRequest);
    }

    /**
     * Load Rewarded Video Ad
     *
     * @param activity Activity
     */
    public void loadRewardedVideoAd(Activity activity) {
        rewardedAd = e.k.b.c.a.g_2.a(activity);
        e.k.b.c.a.c_2.a_2 ad = new e.k.b.c.a.c_2.a_2();
        ad.c("B3EEABB8EE11C2BE770B684D95219ECB");
        ad.c("882DA2C29EEA8F4B8D96EF5C7B895484");
        ad.c("914F29368CA33B96715143FE4169E43E");
        ad.c("1D6B3A0EB5837FEB0011845658395325");
        final e.k.b.c.a.c_2 request = ad.d();

        // rewarded is cleared when the ad opens and set when a reward is granted, so at close it
        // reflects only the showing that just ended.
        rewardedAd.b(new e.k.b.c.a.q.c_2() {

            @Override
            public void C() {
                Log.e("loadRewardVideoAd", "onRewardedVideoAdLeftApplication");
            }

            @Override
            public void E0() {
                Log.e("loadRewardVideoAd", "onRewardedVideoAdLoaded");
            }

            @Override
            public void F0(e.k.b.c.a.q.a_2 rewardItem) {
                Log.e("loadRewardVideoAd", "onRewarded");
                rewarded = true;
            }

            @Override
            public void M() {
                Log.e("loadRewardVideoAd", "onRewardedVideoAdClosed");
                // The next ad is requested before the listener is told of the close.
                loadRewardedVideoAd(activity);
                if (flowListener != null)
                    flowListener.onFlowClosed(rewarded, true);
            }

            @Override
            public void O() {
                Log.e("loadRewardVideoAd", "onRewardedVideoAdOpened");
                rewarded = false;
            }

            @Override
            public void Z(int errorCode) {
                Log.e("loadRewardVideoAd", "onRewardedVideoAdFailedToLoad");
                // Every failed load starts another load right away.
                loadRewardedVideoAd(activity);
            }

            @Override
            public void onRewardedVideoCompleted() {
                Log.e("loadRewardVideoAd", "onRewardedVideoCompleted");
            }

            @Override
            public void z() {
                Log.e("loadRewardVideoAd", "onRewardedVideoStarted");
            }

        });

        rewardedAd.a(Preferences.getString(activity, Preferences.PREF_NAME, Preferences.KEY_REWARDED_AD_UNIT),
                request);
    }

    /**
     * The interstitial passes (true, false). The rewarded ad passes (whether a reward was granted,
     * true).
     */
    public interface AdFlowListener {
        void onFlowClosed(boolean clickReward, boolean isRewarded);

        void onFlowFailed();
    }
}
