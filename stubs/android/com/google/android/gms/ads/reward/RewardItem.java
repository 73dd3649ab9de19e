// Stand-in for Google Mobile Ads (legacy API): RewardItem.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
