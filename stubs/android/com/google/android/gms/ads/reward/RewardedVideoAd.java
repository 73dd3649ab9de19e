// Stand-in for Google Mobile Ads (legacy API): RewardedVideoAd that never fills.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    /**
     * A request takes a round trip; failing at once would let a listener that loads again on
     * failure keep the main thread busy.
     */
    private static final long FAILURE_DELAY_MS = 1000;

    private RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /** Reports no fill to the listener on the main thread after FAILURE_DELAY_MS. */
    public void loadAd(String adUnitId, AdRequest adRequest) {
        final RewardedVideoAdListener target = listener;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                target.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        }, FAILURE_DELAY_MS);
    }

    /** Nothing is ever loaded, so there is nothing to show. */
    public void show() {
    }
}
