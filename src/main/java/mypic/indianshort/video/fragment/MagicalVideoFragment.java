/*
 * Shows a two-column grid of effect items fetched page by page from a POST endpoint, and runs a
 * one-product in-app purchase flow. onCreateView binds the views, starts a BillingClient
 * connection that looks up the configured product's price, and then calls setupRecyclerView.
 * setupRecyclerView wires the adapter and scroll listener and requests page 1. Each scroll to the
 * end raises page and calls fetchEffects without a dialog; that call appends the parsed items and
 * keeps a loading row while more pages remain. isLoading, isLastPage and totalPages are static, so
 * every instance of the class shares them, and handlePurchase reads the selection fields when a
 * purchase completes.
 */
package mypic.indianshort.video.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.android.volley.VolleyLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mypic.indianshort.video.MyPicApplication;
import mypic.indianshort.video.R;
import mypic.indianshort.video.activity.MainActivity;
import mypic.indianshort.video.utils.CustomMethods;
import mypic.indianshort.video.utils.NetworkUtils;
import mypic.indianshort.video.utils.Preferences;

import app.magical.video.adapter.MagicalVideoAdapter;
import app.effect.EffectItem;
import app.effect2.AppFlags;
import app.ads.AppConstants;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is also the PurchasesUpdatedListener given to its own BillingClient, so purchase
 * results arrive in onPurchasesUpdated.
 */
@SuppressLint("ValidFragment")
public class MagicalVideoFragment extends Fragment implements PurchasesUpdatedListener {

    /**
     * These views are set by MagicalVideoFragment_ViewBinding when ButterKnife.bind runs in
     * onCreateView, and they are null before then.
     */
    @BindView(R.id.rvList)
    public RecyclerView rvList;

    @BindView(R.id.txtNoVideo)
    public TextView txtNoVideo;

    @BindView(R.id.fabMoveUp)
    public FloatingActionButton fabMoveUp;

    public View rootView;

    /**
     * isLoading blocks a second scroll-triggered fetch until the current one answers. isLastPage
     * stops further fetches once the server's total_page is reached.
     */
    public static boolean isLoading = false;
    public static boolean isLastPage = false;
    /**
     * Holds the page count from the last successful response's total_page field.
     */
    public static int totalPages = 0;
    public StaggeredGridLayoutManager layoutManager;
    public MagicalVideoAdapter adapter;
    public Activity activity;
    /**
     * True while onScrolled has pushed the tab bar off screen with a negative bottom margin.
     */
    public boolean isBottomMarginHidden = false;
    /**
     * Cleared before each fetch, so each adapter.addItems call receives only the items of one
     * response.
     */
    public ArrayList<EffectItem> effectList = new ArrayList<>();
    /**
     * The 1-based page number sent to the server; it is raised before a scroll-triggered fetch and
     * lowered again if that fetch fails.
     */
    public int page = 1;
    public Dialog progressDialog;

    /**
     * Created in onCreateView; skuDetails and price stay null until the product lookup answers
     * with a matching product.
     */
    public BillingClient billingClient;
    public SkuDetails skuDetails;
    public String price;

    /**
     * The item, adapter position and view holder passed to adapter.addAndDownload when a purchase
     * completes; this class only reads them.
     */
    public EffectItem selectedEffect;
    public int selectedPosition;
    public MagicalVideoAdapter.VideoViewHolder selectionListener;

    /**
     * Posts one page request and merges the parsed effects into the adapter. showDialog marks the
     * first-page load, which shows a progress dialog and shows the empty text on an empty result.
     * Without showDialog the call is a scroll-triggered next page, which swaps the loading row and
     * rolls page back on failure. mCatId is sent as the id argument.
     */
    public final void fetchEffects(String mCatId, boolean showDialog) {
        if (showDialog) {
            progressDialog = CustomMethods.showProgressDialog(activity);
        }
        // The request URL comes from the native method, and the same string tags the log lines.
        final String MAGICALVIDEO_URL = GetMagicalVideoUrl();
        StringRequest request = new StringRequest(Request.Method.POST,
                MAGICALVIDEO_URL,
                response -> {
                    CustomMethods.logResponse(MAGICALVIDEO_URL, "_Response" + response.toString());
                    if (showDialog)
                        CustomMethods.dismissDialog(progressDialog);
                    try {
                        JSONObject obj_main = new JSONObject(CustomMethods.decodeResponse(response));
                        CustomMethods.logResponse(MAGICALVIDEO_URL,
                                "_Response_Orignal" + CustomMethods.decodeResponse(response.toString()));
                        // If KEY_SUCCESS is false, the else branch shows the server's message in a
                        // toast and shows the empty text.
                        if (obj_main.getBoolean(AppConstants.KEY_SUCCESS)) {
                            totalPages = obj_main.getInt("total_page");
                            // Marks the end as soon as the current page reaches total_page; for
                            // example, page 3 of total_page 3 sets isLastPage.
                            if (page >= totalPages) {
                                isLastPage = true;
                            }
                            JSONArray jsonArray = obj_main.getJSONArray("effect");

                            // An empty first page shows the empty text and returns. An empty later
                            // page falls through and adds nothing.
                            if (jsonArray.length() == 0 && showDialog) {
                                rvList.setVisibility(View.GONE);
                                txtNoVideo.setVisibility(View.VISIBLE);
                                return;
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonobject = jsonArray.getJSONObject(i);
                                // Inactive entries are skipped. The counts, sizes and duration
                                // arrive as strings and are parsed, so a non-numeric value throws
                                // into the catch and the rest of that page is dropped.
                                boolean isActive = jsonobject.getBoolean("isActive");
                                CustomMethods.logMessage("EffectData", "isActive : " + isActive);
                                if (isActive) {
                                    String id = jsonobject.getString("id");
                                    String name = jsonobject.getString("name");
                                    long viewCount = Long.parseLong(jsonobject.getString("view"));
                                    long shareCount = Long.parseLong(jsonobject.getString("share"));
                                    long usedCount = Long.parseLong(jsonobject.getString("used"));
                                    String date = jsonobject.getString("date");
                                    String thumb = jsonobject.getString("thumb");
                                    String sample = jsonobject.getString("sample");
                                    String zipUrl = jsonobject.getString("zipurl");
                                    int video_width = Integer.parseInt(jsonobject.getString("video_w"));
                                    int video_height = Integer.parseInt(jsonobject.getString("video_h"));
                                    int duration = Integer.parseInt(jsonobject.getString("duration"));
                                    boolean isPremium = jsonobject.getBoolean(AppConstants.KEY_IS_PREMIUM);
                                    EffectItem effectItem = new EffectItem();
                                    effectItem.setId(id);
                                    effectItem.setName(name);
                                    effectItem.setViewCount(viewCount);
                                    effectItem.setShareCount(shareCount);
                                    effectItem.setUsedCount(usedCount);
                                    effectItem.setDate(date);
                                    effectItem.setThumb(thumb);
                                    effectItem.setSample(sample);
                                    effectItem.setZipUrl(zipUrl);
                                    effectItem.setVideoWidth(video_width);
                                    effectItem.setVideoHeight(video_height);
                                    effectItem.setDuration(duration);
                                    effectItem.setPremium(isPremium);

                                    effectList.add(effectItem);
                                    CustomMethods.logMessage("EffectData", "Name : " + name + "\t" + sample);
                                }
                            }
                            rvList.setVisibility(View.VISIBLE);
                            txtNoVideo.setVisibility(View.GONE);
                            // On the first page the items go in, plus a trailing loading row when
                            // more pages exist; for example, page 1 of 4 adds the row.
                            if (showDialog) {

                                adapter.addItems(effectList);
                                if (page < totalPages) {
                                    adapter.addLoadingItem();
                                } else {
                                    isLastPage = true;
                                }
                                CustomMethods.logMessage("EffectData",
                                        "FirstPage...********* " + isLastPage + "\t\tTOTAL_PAGE : " + totalPages);
                            } else {
                                // On a later page the old loading row is removed before appending,
                                // so only one row stays at the end. isLoading is cleared so that
                                // the next scroll can fetch again.
                                adapter.removeLoadingItem();
                                isLoading = false;
                                adapter.addItems(effectList);
                                // A loading row is added unless page equals totalPages exactly.
                                if (page != totalPages) {
                                    adapter.addLoadingItem();
                                } else {
                                    isLastPage = true;
                                }
                            }

                            CustomMethods.logMessage("EffectData", "**************** Size : " + effectList.size());
                        } else {
                            // A failed call shows the server's message and hides the list.
                            String message = obj_main.getString(AppConstants.KEY_MESSAGE);
                            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                            rvList.setVisibility(View.GONE);
                            txtNoVideo.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        // Clearing isLoading here lets another scroll start a fetch after a parse
                        // failure.
                        e.printStackTrace();
                        isLoading = false;
                    }
                }, error -> {
            CustomMethods.logMessage("Error",
                    "*error:" + error.getMessage() + "\n" + error + "\n" + error.getLocalizedMessage()
                            + "\n" + error.fillInStackTrace().getLocalizedMessage());
            VolleyLog.e("Error: ", "*Error: " + error.getMessage() + "\t" + error);
            // The first load only dismisses its dialog. A scroll load frees the guard and steps
            // page back; for example, a failed page 3 leaves page at 2.
            if (showDialog)
                CustomMethods.dismissDialog(progressDialog);
            else {
                // The page that failed is asked for again on the next scroll.
                isLoading = false;
                page -= 1;
            }
            if (error instanceof TimeoutError) {
                Toast.makeText(activity, "Time Out", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {
            // Volley calls this while building the request body, so page is read when the request
            // is sent, not when fetchEffects was called. The stored ARGS_KEY string, the category
            // id, page and a page size of 6 go to the native GetMagicalArguments, and toParamsMap
            // turns the result into form fields.
            @Override
            public Map<String, String> getParams() {

                String args = Preferences.getString(Preferences.ARGS_KEY, Preferences.ARGS_DEFAULT);
                String MAGIC_ARGS = GetMagicalArguments(args, mCatId,
                        String.valueOf(page), String.valueOf(6));
                Map<String, String> params = CustomMethods.toParamsMap(MAGIC_ARGS);
                CustomMethods.logMessage("Param", MAGICALVIDEO_URL + "?" + params);
                return params;
            }
        };
        // Sets a 20-second timeout with one retry. With a backoff multiplier of 1, the retry's
        // timeout grows to 40 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));
        MyPicApplication.getInstance().addToRequestQueue(request, "string_req");
    }

    /**
     * Must run after ButterKnife.bind and after activity is set, because it uses rvList and
     * activity. It installs a two-column vertical staggered grid, an adapter with empty callback
     * and listener objects, and a scroll listener. It then resets paging and fetches page 1 with a
     * dialog, or shows the no-internet notice when offline.
     */
    public final void setupRecyclerView() {
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.setHasFixedSize(true);
        rvList.setItemAnimator(new DefaultItemAnimator());
        adapter = new MagicalVideoAdapter(activity, new MagicalVideoAdapter.AdapterCallback() {
        });
        rvList.setAdapter(adapter);

        adapter.setListener(new MagicalVideoAdapter.ItemListener() {
        });
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            @SuppressLint("RestrictedApi")
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Log.w("onScrollStateChanged", "State : " + newState);
                StaggeredGridLayoutManager staggeredGridLayoutManager =
                        (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                // Only the first visible position of the first span is checked; past position 1
                // the jump-to-top button is shown.
                int[] firstVisibleItemPositions = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
                if (firstVisibleItemPositions[0] > 1) {
                    fabMoveUp.setVisibility(View.VISIBLE);
                    // The click listener is set again on every state change, and it scrolls back
                    // to position 0.
                    fabMoveUp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rvList.smoothScrollToPosition(0);
                        }
                    });
                } else {
                    fabMoveUp.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A downward scroll hides the tab bar by stepping its bottom margin from
                // -dpToPx(1) to -dpToPx(56). All steps run inside this one callback, so only the
                // last value, -dpToPx(56), is laid out.
                if (dy > 0 && MainActivity.tabLayout.isShown()) {
                    // Scroll Down
                    if (!isBottomMarginHidden) {
                        for (int i = 1; i <= 56; i++) {
                            int dpValue = -1 * CustomMethods.dpToPx(i);
                            RelativeLayout.LayoutParams params =
                                    (RelativeLayout.LayoutParams) MainActivity.tabLayout.getLayoutParams();
                            params.bottomMargin = dpValue;
                            MainActivity.tabLayout.setLayoutParams(params);
                            if (i == 56) {
                                isBottomMarginHidden = true;
                            }
                            Log.e("Margin", "==============Margin Gone : " + dpValue);
                        }
                    }

                } else if (dy < 0 && isBottomMarginHidden) {
                    // Scroll Up
                    for (int i = -56; i <= 0; i++) {
                        // An upward scroll walks the margin from dpToPx(-56) back to dpToPx(0),
                        // and the flag clears on the last step so that the next downward scroll
                        // can hide the bar again.
                        int dpValue = CustomMethods.dpToPx(i);
                        RelativeLayout.LayoutParams params =
                                (RelativeLayout.LayoutParams) MainActivity.tabLayout.getLayoutParams();
                        params.bottomMargin = dpValue;
                        MainActivity.tabLayout.setLayoutParams(params);
                        if (i == 0) {
                            isBottomMarginHidden = false;
                        }
                        Log.w("Margin", "Margin Visbile : " + dpValue);
                    }
                }

                // The paging check uses the attached child count, the total item count and the
                // first visible position of the first span.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisibleItems = 0;
                if (visibleItemCount > 0) {
                    StaggeredGridLayoutManager staggeredGridLayoutManager =
                            (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                    int[] firstVisibleItemPositions = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
                    pastVisibleItems = firstVisibleItemPositions[0];
                }

                if (!isLoading && !isLastPage) {
                    // Fires when the child count plus the first visible position reaches the
                    // total. For example, 6 children from position 14 with 20 items gives 20 >=
                    // 20. The >= 0 test excludes the -1 returned when no position is found.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount && pastVisibleItems >= 0) {
                        // isLoading and page change at once, so further scroll events skip this
                        // block. The fetch runs after 1000 ms with MainActivity.sortOrder passed
                        // as the category id.
                        isLoading = true;
                        page += 1;
                        new Handler().postDelayed(
                                () -> {
                                    effectList.clear();
                                    fetchEffects(MainActivity.sortOrder, false);
                                }, 1000);
                    }
                }
            }
        });

        // Resets the paging state before the first request, because the static flags may still
        // carry values from another instance.
        boolean isNetConnected = NetworkUtils.isNetworkAvailable(activity);
        if (isNetConnected) {
            page = 1;
            isLastPage = false;
            effectList.clear();
            fetchEffects(MainActivity.sortOrder, true);
        } else {
            NetworkUtils.showNoInternet(getContext());
        }
    }

    /**
     * Only an OK result with a non-null list is acted on, and each purchase in it goes to
     * handlePurchase. Cancels and other codes are only logged.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult,
                                   List<Purchase> list) {
        Log.e("MagicalVideoFragment", "onPurchasesUpdated: ");
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            Log.e("MagicalVideoFragment", "onPurchasesUpdated: User Cancelled Purchase.");
        } else {
            // Handle any other error codes.
            Log.e("MagicalVideoFragment", "onPurchasesUpdated: ERR: " + billingResult.getDebugMessage() + " " +
                    "RES_C: " + billingResult.getResponseCode());
        }
    }

    /**
     * The order of steps matters: views are bound and activity is set before setupRecyclerView
     * uses them. The cast requires the host to be MainActivity. The product lookup finishes
     * asynchronously, so skuDetails and price may still be null when the list first shows.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_magical, container, false);
        ButterKnife.bind(this, rootView);
        activity = (MainActivity) getActivity();
        Log.e("onCreate: ", "MagicalVideoFragment");
        List<String> skuList = new ArrayList<>();
        // The lookup asks for the single INAPP product whose id is read from preferences.
        skuList.add(Preferences.getStringValue(Preferences.PRODUCT_ID_KEY, Preferences.PRODUCT_ID_DEFAULT));
        SkuDetailsParams.Builder skuParamsBuilder = SkuDetailsParams.newBuilder();
        skuParamsBuilder.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        BillingClient.Builder builder = BillingClient.newBuilder(getActivity());
        // The billing library requires enablePendingPurchases before build; PENDING purchases then
        // reach handlePurchase.
        builder.enablePendingPurchases();
        builder.setListener(this);
        billingClient = builder.build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                Log.e("MagicalVideoFragment", "onBillingServiceDisconnected: Billing Service Not " +
                        "Available!");
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Product details are queried only after a successful setup, so a failed setup
                // leaves skuDetails null.
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){

                    billingClient.querySkuDetailsAsync(skuParamsBuilder.build(), new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                            Log.e("MagicalVideoFragment", "onSkuDetailsResponse: " + list.size());
                            if (!list.isEmpty()) {
                                for (SkuDetails skuDetails : list) {
                                    Log.e("MagicalVideoFragment", "onSkuDetailsResponse: PRICE: "
                                            + skuDetails.getPrice());
                                    // Keeps the details whose sku matches the configured id; if
                                    // several match, the last one wins.
                                    if(skuDetails.getSku().equals(Preferences.getStringValue(Preferences.PRODUCT_ID_KEY,
                                            Preferences.PRODUCT_ID_DEFAULT))){
                                        MagicalVideoFragment.this.skuDetails = skuDetails;
                                        price = skuDetails.getPrice();
                                    }
                                }
                            }
                        }
                    });
                } else {
                    Log.e("MagicalVideoFragment", "onBillingSetupFinished: ERR: " + billingResult.getDebugMessage()
                            + " RES_C: " + billingResult.getResponseCode());
                }
            }
        });

        setupRecyclerView();
        return rootView;
    }

    /**
     * On PURCHASED it clears AppFlags.enabled, starts the adapter download of the selected item,
     * and acknowledges the purchase if it is not already acknowledged. A PENDING purchase is only
     * logged, and the acknowledgement result is only logged too.
     */
    public void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            Log.e("MagicalVideoFragment", "handlePurchase: Item Purchased!");
            AppFlags.enabled = false;
            // Reads selectedEffect, selectedPosition and selectionListener as they are when the
            // purchase result arrives.
            adapter.addAndDownload(selectedEffect, false, selectedPosition, selectionListener);
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
                builder.setPurchaseToken(purchase.getPurchaseToken());

                AcknowledgePurchaseParams acknowledgePurchaseParams = builder.build();

                billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                        new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                Log.e("MagicalVideoFragment", "onAcknowledgePurchaseResponse: " + billingResult.getDebugMessage());
                            }
                        });
            }
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {

            Log.e("MagicalVideoFragment", "handlePurchase: Pending Purchase.");
        }
    }

    /**
     * Stores the category id under "mCatId" in the new fragment's arguments. Because this is an
     * instance method, the page = 1 reset acts on the fragment it is called on, not on the
     * returned one.
     */
    public MagicalVideoFragment newInstance(String Category_Id) {
        MagicalVideoFragment fragment = new MagicalVideoFragment();

        // Supply the category id as an argument.
        Bundle args = new Bundle();
        args.putString("mCatId", Category_Id);
        fragment.setArguments(args);
        page = 1;
        Log.w("videostatus", "loadPage :" + page + "\t" + Category_Id);

        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 15963 rebinds every adapter row; any other code is only logged.
        if (requestCode == 15963) {
            adapter.notifyDataSetChanged();
        }

        Log.e("MagicalVideoFragment", "onActivityResult: MAGE_FRAG");
    }

    /**
     * The endpoint and the argument string come from native code. Its library must be loaded
     * before fetchEffects runs, or the call throws UnsatisfiedLinkError.
     */
    public final native String GetMagicalVideoUrl();

    public final native String GetMagicalArguments(String merchant_array, String id, String page,
                                                   String limit);
}
