// Stand-in for Google Mobile Ads (legacy API): VideoController of an ad without video.
package com.google.android.gms.ads;

public class VideoController {
    public float getAspectRatio() {
        return 0f;
    }

    public boolean hasVideoContent() {
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
