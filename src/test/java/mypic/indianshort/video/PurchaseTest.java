/*
 * Robolectric tests of two paid-feature screens: the in-app purchase screen and the watermark demo
 * screen. The purchase test sets the stored product id and then drives the screen through three
 * outcomes: showing the price, a cancelled flow and a completed purchase. It checks the static
 * AppFlags.enabled flag, which stays true while unpaid, together with the screen's result. An
 * @After step puts that flag back to true, because a static value would otherwise carry over into
 * the next test.
 */
package mypic.indianshort.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import app.effect2.AppFlags;

import mypic.indianshort.video.activity.DemoActivity;
import mypic.indianshort.video.activity.InAppPurchaseActivity;
import mypic.indianshort.video.utils.Preferences;

/**
 * NATIVE graphics mode gives bitmaps real pixels, which the demo test compares pixel by pixel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseTest {
    @Rule
    public final TestBackend.Phone device = new TestBackend.Phone();

    /**
     * AppFlags.enabled is static, so a purchase made in one test would otherwise leave later tests
     * already paid.
     */
    @After
    public void processEnds() {
        // the next test is a new process: the app starts unpaid
        AppFlags.enabled = true;
    }

    @Test
    public void purchaseShowsThePriceCancelsUnpaidAndACompletedPurchaseUnlocks() {
        // the product id as the splash stores it from the backend's configuration
        Preferences.putString(Preferences.PRODUCT_PREF_NAME, Preferences.KEY_PRODUCT_ID, "mypic_remove_watermark");
        // setup runs the activity through create, start and resume. The looper idle that follows
        // lets posted work finish before the price text is read.
        InAppPurchaseActivity screen = Robolectric.buildActivity(InAppPurchaseActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView purchase = screen.findViewById(R.id.inApp_tv_purchase);
        assertEquals("Purchase ₹99.00", purchase.getText().toString());

        // the flow comes back with the user's cancel: still unpaid, the screen stays
        purchase.performClick();
        // Lets the billing flow's result reach the screen. The price label is still expected, the
        // flag stays unpaid, and the screen does not finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppFlags.enabled);
        assertFalse(screen.isFinishing());

        // test-only: the Play Store reports the purchase completed
        Purchase bought = new Purchase() {
            @Override
            public int getPurchaseState() {
                // Reports the purchase as completed, the state the screen must accept in order to
                // unlock.
                return PurchaseState.PURCHASED;
            }

            @Override
            public boolean isAcknowledged() {
                // Reports the purchase as not yet acknowledged.
                return false;
            }

            @Override
            public String getPurchaseToken() {
                return "test-token";
            }

            @Override
            public List<String> getSkus() {
                // The product list matches the product id stored at the start of the test.
                return List.of("mypic_remove_watermark");
            }
        };
        // Calls the screen's listener directly with an OK response code, as the billing library
        // would after a completed checkout.
        screen.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK, ""), List.of(bought));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppFlags.enabled);
        // A completed purchase must clear the flag, return RESULT_OK to the caller and finish the
        // screen.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void demoButtonDrawsTheFrameWithTheLogo() {
        // Fixes the screen density before the activity is built, because decoded drawable sizes
        // depend on the density qualifier.
        RuntimeEnvironment.setQualifiers("xhdpi");
        DemoActivity screen = Robolectric.buildActivity(DemoActivity.class).setup().get();
        screen.findViewById(R.id.txtCancel).performClick();
        Bitmap frame = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.imgView)).getDrawable()).getBitmap();
        // The drawn frame is expected at 720 x 1280.
        assertEquals(720, frame.getWidth());
        assertEquals(1280, frame.getHeight());
        Bitmap background = BitmapFactory.decodeResource(screen.getResources(), R.drawable.demo1);
        // A point at the left edge must match the plain background image, while a point near the
        // top-right must differ, which is where the test expects the logo.
        assertEquals(background.getPixel(10, 600), frame.getPixel(10, 600));
        assertNotEquals(background.getPixel(700, 60), frame.getPixel(700, 60));
    }
}
