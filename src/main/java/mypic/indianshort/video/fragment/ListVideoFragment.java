/*
 * Shows one category's videos as an endlessly scrolling list, with native ads mixed in and an
 * in-app product that unlocks a chosen item. onCreateView creates the loading dialog and starts a
 * Play Billing connection that looks up the product price. It then calls setupRecyclerView, which
 * clears the list and requests page 1 through loadPage. VideoListResponseListener parses each POST
 * response into videoList, builds or refreshes the VideoAdapter and registers a LoadMoreCallback.
 * Through RemoveLoaderTask, that callback advances currentPage and calls loadPage again with the
 * flag set to true. These helper classes read and change the fragment's list, adapter and paging
 * counters through its public getters and setters, so all of them share one mutable state.
 */
package mypic.indianshort.video.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.magical.video.adapter.VideoAdapter;
import app.effect2.AppFlags;
import app.effect.EventItem;
import app.ads.AppConstants;
import app.ads.FontStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import mypic.indianshort.video.MyPicApplication;
import mypic.indianshort.video.R;
import mypic.indianshort.video.activity.MainActivity;
import mypic.indianshort.video.utils.CustomMethods;
import mypic.indianshort.video.utils.NetworkUtils;
import mypic.indianshort.video.utils.Preferences;

/**
 * Expects a "mCatId" string in its arguments. onCreateView reads it through getArguments() with no
 * null check, so a fragment created without arguments fails when its view is created.
 */
@SuppressLint("ValidFragment")
public class ListVideoFragment
        extends Fragment
        implements PurchasesUpdatedListener
{
    /**
     * VideoListResponseListener creates this on a non-paging response, so it is null until the
     * first such response arrives. The ad-insertion, purchase and onActivityResult code uses it
     * without a null check.
     */
    public VideoAdapter adapter;
    public FloatingActionButton fabMoveUp;
    public LinearLayoutManager layoutManager;
    /**
     * Implemented in native code through JNI. It is given the user id, page, sort order, category
     * and page size, and returns a string that CustomMethods.parseParams turns into the POST form
     * fields.
     */
    public native String getVideoParam(String userId, String page, String sortby, String catId, String requestLimit);

    /**
     * Also native. It supplies the endpoint URL that loadPage posts to and that the log calls use
     * as a tag.
     */
    public native String getVideoUrl();
    /**
     * Created once by createLoadingDialog and then reused. showLoadingDialog calls isShowing on it
     * without a null check, so createLoadingDialog must run before the first loadPage.
     */
    public Dialog loadingDialog = null;
    public View rootView;
    public RecyclerView recyclerView;
    /**
     * True once the tab bar has been pushed fully off screen. It stops the scroll handler from
     * repeating the hide or show loop on every scroll event in the same direction.
     */
    public boolean bottomBarHidden = false;

    /**
     * Category id from the "mCatId" argument. It is passed to the first loadPage; later pages
     * reuse the category stored in VideoListResponseListener.
     */
    public String catId;

    /**
     * Built in onCreateView with this fragment as the purchase listener, so completed purchases
     * arrive in onPurchasesUpdated. handlePurchase also uses it to acknowledge them.
     */
    public BillingClient billingClient;

    /**
     * Index of the last list entry before a paging response's videos are appended. It is the start
     * of the range that VideoListResponseListener refreshes.
     */
    public int lastItemIndex = 0;
    /**
     * List size right after a response's videos are appended and before any ads are inserted. The
     * ad loop stops at this count.
     */
    public int currentItemCount = 0;
    /**
     * List size when load-more began, set by LoadMoreCallback before it adds the loading row; the
     * ad loop starts its gaps from here. It starts at 0, so the first page's ads are placed from
     * the top of the list.
     */
    public int previousItemCount = 0;
    /**
     * Page number sent to the server. setupRecyclerView resets it to 1, and RemoveLoaderTask
     * increments it before each further load.
     */
    public int currentPage = 1;

    // Bounds for the random gap between inserted ads
    public int minAdInterval = 4;
    /**
     * The gap is random.nextInt(max - min) + min, so max must be larger than min or nextInt throws
     * IllegalArgumentException. With 4 and 5, nextInt(1) always returns 0, so every gap is 4.
     */
    public int maxAdInterval = 5;

    /**
     * Created in onCreateView. Only the ad-gap calculation in VideoListResponseListener draws from
     * it.
     */
    public Random random;
    /**
     * Backing list shared with VideoAdapter, which is constructed on this same list. It holds
     * videos and ad entries, including placeholders still loading, and during load-more a trailing
     * null for the loading row.
     */
    public ArrayList<EventItem> videoList = new ArrayList<EventItem>();
    /**
     * Posts one page request. isFromAds is true only for load-more calls from RemoveLoaderTask;
     * then no dialog is shown or hidden, and the response refreshes the existing adapter instead
     * of creating one. With no network nothing is queued and only the no-network message appears,
     * so neither response callback runs.
     */
    public final void loadPage(int page, String category, boolean isFromAds, RecyclerView recyclerView) {
        String url = getVideoUrl();
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            if (!isFromAds)
                showLoadingDialog();
            Request<String> request = new StringRequest(Request.Method.POST,
                    url, new VideoListResponseListener(this, category, url, isFromAds, recyclerView), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", "Error: " + error.getMessage());
                    // The dialog is hidden only for non-paging loads, matching where it was shown.
                    // Errors other than timeout or no connection are logged but show no message.
                    if (!isFromAds)
                        hideLoadingDialog();
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        Toast.makeText(getActivity(), "Time Out", Toast.LENGTH_SHORT).show();
                    }
                }
            })
            {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<String, String>();
                    // Every request carries the stored auth token under the
                    // AppConstants.KEY_AUTHENTICATION header.
                    String keyVal = Preferences.getString(Preferences.APP_PREFS, Preferences.KEY_AUTH_TOKEN);
                    params.put(AppConstants.KEY_AUTHENTICATION, keyVal);
                    CustomMethods.logInfo(url, "Header__?" + params.keySet());
                    return params;
                }

                @Override
                public Map<String, String> getParams() {
                    // The page size is fixed at 6. Volley calls getParams when it builds the body,
                    // so MainActivity.sortOrder is read then, not when loadPage runs.
                    // String.valueOf turns a null category into the text "null".
                    String params = getVideoParam(Preferences.getValue(Preferences.APP_PREFS, Preferences.KEY_USER_ID), String.valueOf(page), MainActivity.sortOrder, String.valueOf(category), String.valueOf(6));
                    CustomMethods.logInfo("Param", url + "?" + CustomMethods.parseParams(params));
                    // prfVal is only used for the log line. The returned map comes from parsing
                    // params once more.
                    String prfVal = Preferences.getString(Preferences.APP_PREFS, Preferences.KEY_CATEGORY_PREFIX + category);
                    CustomMethods.logInfo(url, prfVal + " ?" + CustomMethods.parseParams(params));
                    return CustomMethods.parseParams(params);
                }
            };
            // With DefaultRetryPolicy(20000, 1, 1f) the first attempt times out after 20000 ms and
            // one retry is made. The backoff multiplier of 1 adds 20000 × 1, so the retry's
            // timeout becomes 40000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));
            MyPicApplication.getInstance().addToRequestQueue(request, "string_req");
        } else {
            NetworkUtils.showNoNetworkMessage(getContext());
        }
    }

    /**
     * Does nothing when the dialog is absent or already hidden.
     */
    public final void hideLoadingDialog() {
        CustomMethods.logDebug("ShowDialog", ".................Hide");
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.cancel();
    }

    /**
     * Only an OK result with a non-null list reaches handlePurchase. Cancellation and every other
     * response code are only logged, so nothing is unlocked for them.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Log.e("ListVideoFragment", "onPurchasesUpdated: ");
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            Log.e("ListVideoFragment", "onPurchasesUpdated: User Cancelled Purchase.");
        } else {
            // Handle any other error codes.
            Log.e("ListVideoFragment", "onPurchasesUpdated: ERR: " + billingResult.getDebugMessage() + " RES_C: " + billingResult.getResponseCode());
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_list_video, container, false);
        FontStyle.REGULAR.applyToViewTree(getActivity(), (ViewGroup) rootView);
        // Must run before setupRecyclerView, whose first loadPage shows this dialog.
        createLoadingDialog();
        // Created before any response can arrive, since the ad loop draws its gaps from it.
        random = new Random();
        // Read before setupRecyclerView, which passes catId to the first loadPage.
        catId = getArguments().getString("mCatId");

        List<String> skuList = new ArrayList<>();
        // The product list holds just the one SKU id kept in billing preferences. Its details are
        // queried once the billing connection is ready.
        skuList.add(Preferences.getString(Preferences.BILLING_PREFS, Preferences.KEY_SKU_ID));

        SkuDetailsParams.Builder skuDetailParams = SkuDetailsParams.newBuilder();
        skuDetailParams.setSkusList(skuList);
        skuDetailParams.setType(BillingClient.SkuType.INAPP);

        // Billing Client-
        BillingClient.Builder clientBuilder = BillingClient.newBuilder(getActivity());
        // Pending purchases are allowed. When onPurchasesUpdated delivers one, handlePurchase sees
        // state PENDING and only logs it.
        clientBuilder.enablePendingPurchases();
        clientBuilder.setListener(this);
        billingClient = clientBuilder.build();

        // startConnection is asynchronous, so skuDetails and price stay null until both the setup
        // callback and the SKU query callback have run. The rest of onCreateView does not wait for
        // them.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)  {
                    // Get Sku Details-
                    billingClient.querySkuDetailsAsync(skuDetailParams.build(), new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                            Log.e("ListVideoFragment", "onSkuDetailsResponse: " + list.size());
                            if(!list.isEmpty()) {
                                for (SkuDetails skuDetails: list) {
                                    Log.e("ListVideoFragment", "onSkuDetailsResponse: PRICE: " + skuDetails.getPrice());
                                    // Get Sku Details by ID.
                                    if(skuDetails.getSku().equals(Preferences.getString(Preferences.BILLING_PREFS, Preferences.KEY_SKU_ID))) {
                                        // Qualified with ListVideoFragment.this because the loop
                                        // variable of the same name hides the field. price is set
                                        // from the same entry.
                                        ListVideoFragment.this.skuDetails = skuDetails;
                                        price = skuDetails.getPrice();
                                    }
                                }
                            }
                        }
                    });
                } else {
                    Log.e("ListVideoFragment", "onBillingSetupFinished: ERR: " + billingResult.getDebugMessage() + " RES_C: " + billingResult.getResponseCode());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.e("ListVideoFragment", "onBillingServiceDisconnected: Billing Service Not Available!");
            }
        });

        recyclerView = rootView.findViewById(R.id.listVideo);
        fabMoveUp = rootView.findViewById(R.id.fabMoveUp);
        // Resets the shared tab bar's bottom margin to 0 so it starts fully visible, matching
        // bottomBarHidden's initial false.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) MainActivity.tabLayout.getLayoutParams();
        params.bottomMargin = 0;
        MainActivity.tabLayout.setLayoutParams(params);
        // Needs recyclerView and fabMoveUp, found above, because it wires the scroll listener and
        // starts the first page load.
        setupRecyclerView();
        return rootView;
    }
    /**
     * Packs the category into the "mCatId" argument that the new fragment's onCreateView reads.
     * Because it is an instance method, it has to be called on an existing ListVideoFragment.
     */
    public ListVideoFragment newInstance(String category) {
        ListVideoFragment fragment = new ListVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mCatId", category);
        fragment.setArguments(bundle);
        currentPage = 1;
        Log.w("videostatus", "loadPage :" + currentPage + "\t" + category);
        return fragment;
    }

    /**
     * The layout manager uses the application context. After attaching the scroll listener, this
     * empties videoList and loads page 1 as a non-paging request, so the list starts from scratch
     * each time the view is created.
     */
    public final void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(MyPicApplication.getInstance());
        recyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that adapter changes never alter its own size, so it can skip a full
        // relayout on item updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener () {
            @SuppressLint("RestrictedApi")
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Log.w("onScrollStateChanged", "State : " + newState);
                // Checked only when the scroll state changes, not on every scrolled pixel, so the
                // button updates when a drag or fling starts or stops. The click listener is set
                // again on each such change.
                if (layoutManager.findFirstVisibleItemPosition() > 1) {
                    fabMoveUp.setVisibility(View.VISIBLE);
                    fabMoveUp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ListVideoFragment.this.recyclerView.smoothScrollToPosition(0);
                        }
                    });
                } else
                    fabMoveUp.setVisibility(View.GONE);
            }

            // Slides the bottom tab bar out while scrolling down and back in while scrolling up
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Each hide or show loop runs inside this one callback, so only its final margin
                // takes effect: -dpToPx(56) when hiding, dpToPx(0) when showing. isShown is false
                // if the bar or any ancestor is not visible.
                if (dy > 0 && MainActivity.tabLayout.isShown()) {
                    if (!bottomBarHidden) {
                        for (int i = 1; i <= 56; i++) {
                            int margin = CustomMethods.dpToPx(i) * -1;
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) MainActivity.tabLayout.getLayoutParams();
                            params.bottomMargin = margin;
                            MainActivity.tabLayout.setLayoutParams(params);
                            if (i == 56)
                                bottomBarHidden = true;
                            Log.e("Margin", "==============Margin Gone : " + margin);

                        }
                    }
                } else if (dy < 0) {
                    // Showing runs only while the bar is marked hidden. A dy of 0 triggers neither
                    // branch.
                    if (bottomBarHidden) {
                        for (int i = -56; i <= 0; i++) {
                            int margin = CustomMethods.dpToPx(i);
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) MainActivity.tabLayout.getLayoutParams();
                            params.bottomMargin = margin;
                            MainActivity.tabLayout.setLayoutParams(params);
                            if (i == 0)
                                bottomBarHidden = false;
                            Log.w("Margin", "Margin Visbile : " + margin);
                        }
                    }
                }
            }
        });
        // currentPage goes back to 1 and the list is emptied before the request, so the response's
        // videos start at index 0.
        currentPage = 1;

        videoList.clear();
        Log.e("videostatus", "loadPage :" + currentPage + "\t" + catId);
        loadPage(currentPage, catId, false, recyclerView);
    }

    /**
     * Builds the dialog only on the first call; later calls keep the existing one. The window
     * wraps its content and has a transparent background, so only the dialog_loading layout shows.
     */
    public final void createLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(getActivity());
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            loadingDialog.setContentView(R.layout.dialog_loading);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The user cannot dismiss it with the back key or an outside tap, so only
            // hideLoadingDialog closes it.
            loadingDialog.setCancelable(false);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(loadingDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            loadingDialog.getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 15963 redraws the whole list through notifyDataSetChanged. Any other
        // result is only logged.
        if(requestCode==15963){
            adapter.notifyDataSetChanged();
        }
        Log.e("ListVideoFragment", "onActivityResult: NORM_FRAG");
    }

    //insert a native ad at the given position using the configured ad network
    public final void addAdForNetwork(int position) {
        // The stored network name is compared in lower case. "fb" and "fb_google" choose Facebook,
        // "google" and "google_fb" choose Google, and any other value inserts no ad at this
        // position.
        String nm = Preferences.readString(getActivity(), Preferences.APP_PREFS, Preferences.KEY_AD_NETWORK).toLowerCase();
        switch (nm) {
            case "fb_google":
            case "fb": {
                addFacebookAd(position);
                break;
            }
            case "google":
            case "google_fb": {
                addGoogleAd(position);
                break;
            }
        }
    }

    //add fb ad to given position
    public final void addFacebookAd(int position) {
        Log.e("addFBAdToList", "FB Native ad");
        // The placeholder goes in first, so the list grows at once and the caller's later ad
        // positions already count it. On load, set replaces the placeholder at the same index
        // instead of adding another entry. onError is empty, so after a failure the placeholder
        // stays.
        addFacebookAdPlaceholder(position);
        // This is a second NativeAd object used for the real load; the placeholder holds a
        // different instance that is never loaded.
        final NativeAd nativeAd = new NativeAd(getActivity(), getActivity().getString(R.string.fb_native_ad_id));

        // Create a native ad listener
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {

                EventItem eventItem = new EventItem();
                eventItem.setFbNativeAd(nativeAd);
                videoList.set(position, eventItem);
                adapter.notifyItemRangeChanged(position, videoList.size());
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        };
        NativeAd.NativeLoadAdConfig config;
        // The listener is attached through the load config, which loadAd then uses.
        config=nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();

        nativeAd.loadAd(config);
    }

    //add a not yet loaded fb ad to given position
    public final void addFacebookAdPlaceholder(int position) {
        final NativeAd nativeAd = new NativeAd(getActivity(), getActivity().getString(R.string.fb_native_ad_id));
        EventItem eventItem=new EventItem();
        eventItem.setFbNativeAd(nativeAd);
        videoList.add(position,eventItem);
        adapter.notifyItemRangeChanged(position, videoList.size());
    }
    /**
     * Follows the same placeholder-then-replace pattern as addFacebookAd. It uses an all-null
     * UnifiedNativeAd as the placeholder and reads the ad unit id from app preferences.
     * onAdFailedToLoad is empty, so after a failure the placeholder stays.
     */
    public final void addGoogleAd(final int position) {
            addEmptyAdPlaceholder(position);
            AdLoader.Builder builder = new AdLoader.Builder(getActivity(), Preferences.readString(getActivity(), Preferences.APP_PREFS, Preferences.KEY_NATIVE_AD_UNIT_ID));
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void  onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    CustomMethods.logInfo("NativeAds", "NativeAds onUnifiedNativeAdLoaded()**********************");
                    EventItem eventItem=new EventItem();
                    eventItem.setGoogleNativeAd(unifiedNativeAd);
                    videoList.set(position, eventItem);
                    adapter.notifyItemRangeChanged(position, videoList.size());
                }

            });

            // VideoOptions methods may be called as needed to configure and customize natives ads.
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(false)
                    .build();
            // setStartMuted(false) makes native video ads begin with sound on.
            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build();
            builder.withNativeAdOptions(adOptions);
            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            }).build();
            // A single request is made, so at most one loaded ad replaces this placeholder.
            adLoader.loadAd(new AdRequest.Builder().build());
        }

    /**
     * Inserts an entry whose Google native ad returns null from every getter, marking the row
     * until addGoogleAd's loader replaces it.
     */
    public final void addEmptyAdPlaceholder(int position) {
        EventItem eventItem=new EventItem();
        eventItem.setGoogleNativeAd(new UnifiedNativeAd() {
            @Override
            public String getAdvertiser() {
                return null;
            }

            @Override
            public String getBody() {
                return null;
            }

            @Override
            public String getCallToAction() {
                return null;
            }

            @Override
            public String getHeadline() {
                return null;
            }

            @Override
            public com.google.android.gms.ads.formats.NativeAd.Image getIcon() {
                return null;
            }

            @Override
            public List<com.google.android.gms.ads.formats.NativeAd.Image> getImages() {
                return null;
            }

            @Override
            public String getPrice() {
                return null;
            }

            @Override
            public Double getStarRating() {
                return null;
            }

            @Override
            public String getStore() {
                return null;
            }

            @Override
            public VideoController getVideoController() {
                return null;
            }

            @Override
            public Object k() {
                return null;
            }

            @Override
            public Object l() {
                return null;
            }
        });
        // The entry is added, not set, so every later entry shifts down by one. The change notice
        // then starts at this position.
        videoList.add(position,eventItem);
        adapter.notifyItemRangeChanged(position, videoList.size());
    }

    public final void showLoadingDialog() {
        // Shows the dialog only if it is not already on screen, so repeated calls stack nothing.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
            CustomMethods.logInfo("ShowDialog", "Show................. 3 ");
        }
    }


    //======================================NEW IN APP
    // Primary price of the product
    public String price;

    // VARIABLES
    public SkuDetails skuDetails;
    /**
     * Item and list position that a completed purchase unlocks. handlePurchase reads both only
     * when the purchase callback arrives, so they must hold the chosen item by then.
     */
    public EventItem selectedItem;
    public int purchasePosition = 0;

    /**
     * A PURCHASED purchase clears AppFlags.enabled and queues selectedItem for download before any
     * acknowledgement is sent. A PENDING purchase, or any other state, unlocks nothing.
     */
    public void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Purchase completed: unlock the selected item.
            Log.e("ListVideoFragment", "handlePurchase: Item Purchased!");
            AppFlags.enabled = false;
            adapter.addToDownloadQueue(selectedItem, false, purchasePosition);

            //======================================ACKNOWLEDGE PURCHASE
            if(!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams.Builder acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder();
                acknowledgePurchaseParams.setPurchaseToken(purchase.getPurchaseToken());
                AcknowledgePurchaseParams acknowledgePurchaseParams1=acknowledgePurchaseParams.build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams1, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        Log.e("ListVideoFragment", "onAcknowledgePurchaseResponse: " + billingResult.getDebugMessage());
                    }
                });
            }

        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            Log.e("ListVideoFragment", "handlePurchase: Pending Purchase.");
        }
    }

    public ArrayList<EventItem> getVideoList() {
        return videoList;
    }

    public VideoAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(VideoAdapter adapter) {
        this.adapter = adapter;
    }

    public int getLastItemIndex() {
        return lastItemIndex;
    }

    public void setLastItemIndex(int lastItemIndex) {
        this.lastItemIndex = lastItemIndex;
    }

    public int getCurrentItemCount() {
        return currentItemCount;
    }

    public void setCurrentItemCount(int currentItemCount) {
        this.currentItemCount = currentItemCount;
    }

    public int getPreviousItemCount() {
        return previousItemCount;
    }

    public void setPreviousItemCount(int previousItemCount) {
        this.previousItemCount = previousItemCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * RemoveLoaderTask calls this right before the next loadPage, so the new value is the page
     * requested.
     */
    public void incrementCurrentPage() {
        currentPage++;
    }

    public int getMinAdInterval() {
        return minAdInterval;
    }

    public int getMaxAdInterval() {
        return maxAdInterval;
    }

    public Random getRandom() {
        return random;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public View getRootView() {
        return rootView;
    }

}
