package mypic.indianshort.video.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import e.c.a.a.d_2;
import e.c.a.a.e_2;
import e.c.a.a.f_2;
import e.c.a.a.g_2;
import e.c.a.a.j_2;
import e.c.a.a.l_2;
import e.c.a.a.m_2;
import e.c.a.a.n_2;
import e.c.a.a.o_2;

import java.util.ArrayList;
import java.util.List;

import mypic.indianshort.video.R;
import mypic.indianshort.video.utils.Preferences;

import app.effect2.AppFlags;

public class InAppPurchaseActivity extends AppCompatActivity implements l_2 {

    // ==============================================================================================
    // Global Declarations
    // ==============================================================================================

    public InAppPurchaseActivity activityContext;

    // Button Widgets
    public ImageView backButton; // INAPP_IV_BACK
    public TextView purchaseButton; // INAPP_TV_PURCHASE

    // Billing
    public d_2 billingClient;
    public m_2 skuDetails;

    public String price;

    public boolean purchased = false;

    // =============================================================================================
    // Methods
    // =============================================================================================

    public void handlePurchase(j_2 purchase) {
        if (purchase.b() == 1) {

            Log.e("InAppPurchaseActivity", "handlePurchase: Item Purchased!");
            AppFlags.enabled = false;
            purchased = true;

            onBackPressed();

            // Acknowledge the purchase if it hasn't already been acknowledged
            if (!purchase.f()) {
                e.c.a.a.a_2.b_2 acknowledgeParamsBuilder = e.c.a.a.a_2.e();
                acknowledgeParamsBuilder.b(purchase.c());
                e.c.a.a.a_2 acknowledgePurchaseParams = acknowledgeParamsBuilder.a();
                billingClient.a(
                        acknowledgePurchaseParams, new e.c.a.a.b_2() {
                            @Override
                            public void a(g_2 billingResult) {
                                Log.e("InAppPurchaseActivity", "onAcknowledgePurchaseResponse: " + billingResult.c());
                            }
                        });
            }
        } else if (purchase.b() == 2) {
            Log.e("InAppPurchaseActivity", "handlePurchase: Pending Purchase.");
        }
    }

    public final void queryProductDetails() {
        List<String> skuList = new ArrayList<>();
        skuList.add(Preferences.getString(Preferences.KEY_PRODUCT_ID, Preferences.DEFAULT_PRODUCT_ID));

        n_2.b_2 params = n_2.e();
        params.b(skuList);
        params.c("inapp");

        d_2.b_2 billingClientBuilder = d_2.c(activityContext);
        billingClientBuilder.b();
        billingClientBuilder.c(this);

        billingClient = billingClientBuilder.a();
        billingClient.f(new e_2() {
            @Override
            public void a(g_2 billingResult) {
                if (billingResult.d() == 0) {
                    billingClient.e(params.a(),
                            new o_2() {
                                @Override
                                public void a(
                                        g_2 billingResult,
                                        List<m_2> skuDetailsList) {

                                    Log.e("InAppPurchaseActivity", "onSkuDetailsResponse: " + skuDetailsList.size());
                                    if (!skuDetailsList.isEmpty()) {
                                        for (m_2 _sku : skuDetailsList) {
                                            Log.e("InAppPurchaseActivity", "onSkuDetailsResponse: PRICE: " + _sku.a());
                                            if (_sku.b().equals(Preferences.getString(Preferences.KEY_PRODUCT_ID, Preferences.DEFAULT_PRODUCT_ID))) {
                                                skuDetails = _sku;
                                                price = _sku.a();
                                                purchaseButton.setText(activityContext.getString(R.string.purchase) + price);
                                            }
                                        }
                                    }
                                }
                            });
                } else {
                    Log.e("InAppPurchaseActivity", "onBillingSetupFinished: ERR: " + billingResult.c() + " RES_C: " + billingResult.d());
                }
            }

            @Override
            public void b() {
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
                f_2.b_2 billingFlowParamsBuilder = f_2.r();
                billingFlowParamsBuilder.b(skuDetails);
                f_2 billingFlowParams = billingFlowParamsBuilder.a();
                billingClient.b(activityContext, billingFlowParams);
            }
        });
    }

    // =============================================================================================

    @Override
    public void onBackPressed() {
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
        setupClickListeners();
        queryProductDetails();
    }

    // =============================================================================================
    // Callbacks Overridden
    // =============================================================================================

    @Override
    public void q(g_2 billingResult, List<j_2> purchases) {
        Log.e("InAppPurchaseActivity", "onPurchasesUpdated: ");
        if (billingResult.d() == 0 && purchases != null) {
            for (j_2 purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.d() == 1) {
            // The user cancelled the purchase flow.
            Log.e("InAppPurchaseActivity", "onPurchasesUpdated: User Cancelled Purchase.");
        } else {
            // Any other error code.
            Log.e("InAppPurchaseActivity", "onPurchasesUpdated: ERR: " + billingResult.c() + " RES_C: " + billingResult.d());
        }

    }

}
