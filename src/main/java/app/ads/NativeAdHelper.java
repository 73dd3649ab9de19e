/*
 * Shows one native ad in a placeholder and container pair (R.id.adSpace and R.id.flNativeAd),
 * found in a dialog when one is given and otherwise in the activity. loadNativeAd stores the
 * network order and picks AdMob or Facebook Audience Network. Each failure callback reads that
 * order again to choose what happens next: "google_fb" falls back from AdMob to Facebook,
 * "fb_google" falls back from Facebook to AdMob, and the other orders hide the views. While a
 * request runs, the placeholder is visible and the container is gone; a success swaps the two.
 * AdMob ads are drawn into an inflated unified layout through populateUnifiedNativeAdView.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import mypic.indianshort.video.R;
import mypic.indianshort.video.utils.NetworkUtils;
import mypic.indianshort.video.utils.Preferences;

public class NativeAdHelper {
    /**
     * Set only by loadNativeAd. The failure callbacks read it when they fire, so the load methods
     * rely on an earlier loadNativeAd call.
     */
    public static String adNetworkOrder;
    /**
     * Replaced by every Facebook load; onAdLoaded renders the ad handed to the callback instead.
     */
    public static NativeAd nativeAd;

    /**
     * Populates a {@link UnifiedNativeAdView} object with data from a given
     * native ad.
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView   the view to be populated
     */
    public static void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        // Set the media view.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        // The headline is set without a null check.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // The other assets may be missing, so their views are hidden when they are.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            // Call to action, price and store use INVISIBLE, so they keep their layout space when
            // missing. Body, icon, stars and advertiser use GONE and collapse.
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Register the native ad with the populated view.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        VideoController vc = nativeAd.getVideoController();

        // Attach video callbacks when the controller reports a video.
        if (vc.hasVideoContent()) {
            // The callback only calls the superclass, so a video ending triggers nothing further.
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    /**
     * Delegates directly with no added steps.
     */
    public static void bindUnifiedNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView nativeAdView) {
        populateUnifiedNativeAdView(nativeAd, nativeAdView);
    }

    public static void loadNativeAd(Activity activity, Dialog dialog) {
        adNetworkOrder = Preferences.getString(activity, Preferences.PREF_NAME, Preferences.KEY_AD_NETWORK_ORDER);

        // Matching ignores case, so "Google_FB" selects AdMob. The stored value must be non-null.
        // A value outside these four starts no load and leaves the views unchanged.
        switch (adNetworkOrder.toLowerCase()) {
            case "google":
            case "google_fb":
                loadAdMobNativeAd(activity, dialog);
                break;
            case "fb":
            case "fb_google":
                loadFacebookNativeAd(activity, dialog);
                break;
        }
    }

    public static void loadFacebookNativeAd(Activity activity, Dialog dialog) {
        // The Facebook placement ID comes from a string resource, while the AdMob unit is read
        // from Preferences.
        nativeAd = new NativeAd(activity, activity.getString(R.string.fb_native_ad_id));
        TextView adSpace;
        ViewGroup viewGroup;
        // Both views must exist in whichever scope is chosen here; the dialog takes priority over
        // the activity.
        if (dialog != null) {
            adSpace = dialog.findViewById(R.id.adSpace);
            viewGroup = dialog.findViewById(R.id.flNativeAd);
        } else {
            adSpace = activity.findViewById(R.id.adSpace);
            viewGroup = activity.findViewById(R.id.flNativeAd);
        }

        if (NetworkUtils.isNetworkAvailable(activity)) {
            // Loading state: the placeholder text is shown while the real ad container stays
            // collapsed.
            adSpace.setVisibility(View.VISIBLE);
            viewGroup.setVisibility(View.GONE);
            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Native ad failed to load; fall back or hide by network order
                    switch (adNetworkOrder.toLowerCase()) {
                        case "fb_google":
                            loadAdMobNativeAd(activity, dialog);
                            break;
                        // Under "google_fb", Facebook is already the fallback after AdMob, so a
                        // failure here ends the chain by hiding both views.
                        case "fb":
                        case "google_fb":
                            adSpace.setVisibility(View.GONE);
                            viewGroup.setVisibility(View.GONE);
                            break;
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Renders the callback's own ad, not whichever request was created most
                    // recently.
                    NativeAd nativeAd = (NativeAd) ad;
                    // Render the ad view and add it to the ad container.
                    View adView = NativeAdView.render(activity, nativeAd);
                    // The ad fills the container's width at the fixed _170sdp height.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            (int) activity.getResources().getDimension(R.dimen._170sdp)
                    );
                    // Clearing first keeps repeated loads into the same container from stacking
                    // several ads.
                    viewGroup.removeAllViews();
                    viewGroup.addView(adView, layoutParams);
                    adSpace.setVisibility(View.GONE);
                    viewGroup.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad is clicked
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                }
            };

            // Request an ad
            nativeAd.loadAd(
                    nativeAd.buildLoadAdConfig()
                            .withAdListener(nativeAdListener)
                            .build());
        } else {
            // With no network, no request is made and both views are hidden.
            adSpace.setVisibility(View.GONE);
            viewGroup.setVisibility(View.GONE);
        }
    }

    public static void loadAdMobNativeAd(Activity activity, Dialog dialog) {
        // Builder for the native ad loader
        AdLoader.Builder adBuilder =
                new AdLoader.Builder(activity,
                        Preferences.getString(activity, Preferences.PREF_NAME, Preferences.KEY_NATIVE_AD_UNIT));

        TextView adSpace;
        ViewGroup viewGroup;
        if (dialog != null) {
            adSpace = dialog.findViewById(R.id.adSpace);
            viewGroup = dialog.findViewById(R.id.flNativeAd);
        } else {
            adSpace = activity.findViewById(R.id.adSpace);
            viewGroup = activity.findViewById(R.id.flNativeAd);
        }
        if (NetworkUtils.isNetworkAvailable(activity)) {
            adSpace.setVisibility(View.VISIBLE);
            viewGroup.setVisibility(View.GONE);

            // On success, the unified layout is inflated without a parent, filled by
            // bindUnifiedNativeAd, and then replaces whatever the container held.
            adBuilder.forUnifiedNativeAd(ad -> {
                UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                        .inflate(R.layout.native_ad_unified, null);
                bindUnifiedNativeAd(ad, adView);
                viewGroup.removeAllViews();
                viewGroup.addView(adView);
                adSpace.setVisibility(View.GONE);
                viewGroup.setVisibility(View.VISIBLE);
            });

            // Video in native ads starts muted.
            VideoOptions adOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();

            NativeAdOptions.Builder nativeBuilder = new NativeAdOptions.Builder();
            nativeBuilder.setVideoOptions(adOptions);

            adBuilder.withNativeAdOptions(nativeBuilder.build());

            AdLoader adLoader = adBuilder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Hides the placeholder and the container when AdMob was the only network or
                    // the fallback, and tries Facebook only under google_fb. The "fb" order never
                    // starts an AdMob request, so it never reaches this callback.
                    switch (adNetworkOrder.toLowerCase()) {
                        // Under "fb_google", AdMob is the fallback after Facebook, so a failure
                        // here ends the chain.
                        case "fb_google":
                        case "google":
                            adSpace.setVisibility(View.GONE);
                            viewGroup.setVisibility(View.GONE);
                            break;
                        case "google_fb":
                            loadFacebookNativeAd(activity, dialog);
                            break;
                    }
                }
            }).build();

            // A plain request with no test devices, unlike the requests in AdFlowManager.
            adLoader.loadAd(new AdRequest.Builder().build());


        } else {
            adSpace.setVisibility(View.GONE);
            viewGroup.setVisibility(View.GONE);
        }

    }
}
