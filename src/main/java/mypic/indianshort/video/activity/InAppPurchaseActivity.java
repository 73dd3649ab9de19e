/*
 * Sells one in-app product through Google Play Billing and reports through the activity result
 * whether it was bought. onCreate wires the back and purchase buttons, then connects a
 * BillingClient and queries the product whose id is stored in Preferences, putting its price on
 * the purchase button. A tap launches the billing flow with the stored SkuDetails, and Play
 * reports back through onPurchasesUpdated, which passes each purchase to handlePurchase. A
 * completed purchase turns AppFlags.enabled off, marks the activity purchased and leaves it, so
 * onBackPressed returns RESULT_OK.
 */
package mypic.indianshort.video.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import mypic.indianshort.video.R;
import mypic.indianshort.video.utils.Preferences;

import app.effect2.AppFlags;

public class InAppPurchaseActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    // ==============================================================================================
    // Global Declarations
    // ==============================================================================================

    public InAppPurchaseActivity activityContext;

    // Button Widgets
    public ImageView backButton; // INAPP_IV_BACK
    /**
     * Also receives the price text once the product details arrive, so it must be found before the
     * query completes.
     */
    public TextView purchaseButton; // INAPP_TV_PURCHASE

    // Billing
    public BillingClient billingClient;
    /**
     * Filled only when the query returns an entry whose id matches the stored product id; the
     * purchase button passes it to the billing flow.
     */
    public SkuDetails skuDetails;

    public String price;

    /**
     * Set only by handlePurchase and read by onBackPressed to choose between RESULT_OK and
     * RESULT_CANCELED.
     */
    public boolean purchased = false;

    // =============================================================================================
    // Methods
    // =============================================================================================

    public void handlePurchase(Purchase purchase) {
        // State 1, logged below as purchased, unlocks the purchase; state 2 is only logged as
        // pending, and any other state is ignored.
        if (purchase.getPurchaseState() == 1) {

            Log.e("InAppPurchaseActivity", "handlePurchase: Item Purchased!");
            // Both flags are set before leaving so that onBackPressed sees purchased as true and
            // returns RESULT_OK.
            AppFlags.enabled = false;
            purchased = true;

            // The acknowledgement below is still sent after this call, using the same billing
            // client.
            onBackPressed();

            // Acknowledge the purchase if it hasn't already been acknowledged
            if (!purchase.isAcknowledged()) {
                // The request carries only the purchase token; its response is logged and nothing
                // else depends on it.
                com.android.billingclient.api.AcknowledgePurchaseParams.Builder acknowledgeParamsBuilder = com.android.billingclient.api.AcknowledgePurchaseParams.newBuilder();
                acknowledgeParamsBuilder.setPurchaseToken(purchase.getPurchaseToken());
                com.android.billingclient.api.AcknowledgePurchaseParams acknowledgePurchaseParams = acknowledgeParamsBuilder.build();
                billingClient.acknowledgePurchase(
                        acknowledgePurchaseParams, new com.android.billingclient.api.AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                Log.e("InAppPurchaseActivity", "onAcknowledgePurchaseResponse: " + billingResult.getDebugMessage());
                            }
                        });
            }
        } else if (purchase.getPurchaseState() == 2) {
            Log.e("InAppPurchaseActivity", "handlePurchase: Pending Purchase.");
        }
    }

    public final void queryProductDetails() {
        List<String> skuList = new ArrayList<>();
        // The query asks for a single id, the stored product id or the default when none is
        // stored.
        skuList.add(Preferences.getString(Preferences.KEY_PRODUCT_ID, Preferences.DEFAULT_PRODUCT_ID));

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList);
        // "inapp" selects one-time products rather than subscriptions.
        params.setType("inapp");

        BillingClient.Builder billingClientBuilder = BillingClient.newBuilder(activityContext);
        // Lets the client accept purchases that complete later, which handlePurchase receives as
        // the pending state.
        billingClientBuilder.enablePendingPurchases();
        // This activity is the purchase listener, so completed flows arrive in onPurchasesUpdated.
        billingClientBuilder.setListener(this);

        billingClient = billingClientBuilder.build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Product details are requested only when setup returns code 0; any other code is
                // only logged and the button keeps its layout text.
                if (billingResult.getResponseCode() == 0) {
                    billingClient.querySkuDetailsAsync(params.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(
                                        BillingResult billingResult,
                                        List<SkuDetails> skuDetailsList) {

                                    Log.e("InAppPurchaseActivity", "onSkuDetailsResponse: " + skuDetailsList.size());
                                    if (!skuDetailsList.isEmpty()) {
                                        for (SkuDetails _sku : skuDetailsList) {
                                            Log.e("InAppPurchaseActivity", "onSkuDetailsResponse: PRICE: " + _sku.getPrice());
                                            // Entries whose id differs from the stored one are
                                            // logged but ignored; for a match the details, the
                                            // price and the button text are all updated together.
                                            if (_sku.getSku().equals(Preferences.getString(Preferences.KEY_PRODUCT_ID, Preferences.DEFAULT_PRODUCT_ID))) {
                                                skuDetails = _sku;
                                                price = _sku.getPrice();
                                                // The button text is the purchase string resource
                                                // followed directly by the localized price.
                                                purchaseButton.setText(activityContext.getString(R.string.purchase) + price);
                                            }
                                        }
                                    }
                                }
                            });
                } else {
                    Log.e("InAppPurchaseActivity", "onBillingSetupFinished: ERR: " + billingResult.getDebugMessage() + " RES_C: " + billingResult.getResponseCode());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // No reconnection is attempted here, so after a disconnect the details stay as
                // they were.
                Log.e("InAppPurchaseActivity", "onBillingServiceDisconnected: Billing Service Not Available!");
            }
        });
    }

    // Setup Button Click Listeners
    public final void setupClickListeners() {
        // Back Button Click
        backButton = (ImageView) findViewById(R.id.inApp_iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Purchase Button Click
        purchaseButton = (TextView) findViewById(R.id.inApp_tv_purchase);
        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BillingFlowParams.Builder billingFlowParamsBuilder = BillingFlowParams.newBuilder();
                billingFlowParamsBuilder.setSkuDetails(skuDetails);
                BillingFlowParams billingFlowParams = billingFlowParamsBuilder.build();
                billingClient.launchBillingFlow(activityContext, billingFlowParams);
            }
        });
    }

    // =============================================================================================

    @Override
    public void onBackPressed() {
        // The result is set before the superclass call finishes the activity, so the caller
        // receives it.
        if (purchased) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        super.onBackPressed();
    }

    // =============================================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app_purchase);
        activityContext = InAppPurchaseActivity.this;
        // Runs before queryProductDetails because the details callback writes into purchaseButton,
        // which is looked up here.
        setupClickListeners();
        queryProductDetails();
    }

    // =============================================================================================
    // Callbacks Overridden
    // =============================================================================================

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Log.e("InAppPurchaseActivity", "onPurchasesUpdated: ");
        // Only code 0 with a non-null list hands purchases on; each one in the list goes through
        // handlePurchase.
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == 1) {
            // The user cancelled the purchase flow.
            Log.e("InAppPurchaseActivity", "onPurchasesUpdated: User Cancelled Purchase.");
        } else {
            // Any other error code.
            Log.e("InAppPurchaseActivity", "onPurchasesUpdated: ERR: " + billingResult.getDebugMessage() + " RES_C: " + billingResult.getResponseCode());
        }

    }

}
