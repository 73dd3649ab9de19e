// Stand-in for Facebook Audience Network: AudienceNetworkAds; nothing to initialise, never fills.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
