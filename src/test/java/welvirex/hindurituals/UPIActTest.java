/*
 * Exercises the payment screen by clicking its views and by feeding billing results straight into
 * onPurchasesUpdated. It then checks whether Utils.showAdds still reports ads on, whether the home
 * screen was started and whether the screen finishes. A successful or cancelled purchase and the
 * back key return home, while unavailable or owned items only relabel the send button.
 */
package welvirex.hindurituals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import welvirex.Utils;

@RunWith(RobolectricTestRunner.class)
public class UPIActTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test instance for each test method, so each test gets a freshly set up
     * screen.
     */
    private final UPIAct upi = Robolectric.buildActivity(UPIAct.class).setup().get();

    private void update(int responseCode, String orderId) throws Exception {
        // Only orderId changes between tests, and productId stays x, so the outcomes below show
        // that the order id text decides whether ads are removed.
        Purchase purchase = new Purchase("{\"orderId\":\"" + orderId + "\",\"productId\":\"x\",\"purchaseState\":0}", "");
        upi.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(responseCode).build(),
                Collections.singletonList(purchase));
    }

    private void assertReturnsHome() {
        // getNextStartedActivity consumes the recorded intent; if no activity was started it
        // returns null and this line fails with a null pointer.
        assertEquals(MainActivity.class.getName(), shadowOf(upi).getNextStartedActivity().getComponent().getClassName());
        assertTrue(upi.isFinishing());
    }

    @Test
    public void payingWithoutAStoreChangesNothing() {
        // Picks an amount and sends; with no store to bill through, no activity may start, ads
        // stay on and the screen stays open.
        upi.findViewById(R.id.pay_11).performClick();
        upi.findViewById(R.id.send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(upi).getNextStartedActivity());
        assertTrue(Utils.showAdds(app));
        assertFalse(upi.isFinishing());
    }

    @Test
    public void longPressShowsThePromoNoteAndAWrongCodeDoesNothing() {
        View note = upi.findViewById(R.id.note);
        assertEquals(View.GONE, note.getVisibility());
        // A long press on send reveals the hidden promo note; an unrecognised code then neither
        // leaves the screen nor removes ads.
        upi.findViewById(R.id.send).performLongClick();
        assertEquals(View.VISIBLE, note.getVisibility());
        ((EditText) upi.findViewById(R.id.promo_code)).setText("WRONG");
        upi.findViewById(R.id.promo_go).performClick();
        assertNull(shadowOf(upi).getNextStartedActivity());
        assertTrue(Utils.showAdds(app));
    }

    @Test
    public void purchaseOfRemoveAdsHidesAdsAndReturnsHome() throws Exception {
        update(BillingResponseCode.OK, "GPA.1-hindu_rituals_remove_adds");
        assertFalse(Utils.showAdds(app));
        assertReturnsHome();

        // With no active network reported, a home screen built now must hold no banner, so the
        // removal reaches past the payment screen.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, ((LinearLayout) home.findViewById(R.id.act_main_addView)).getChildCount());
    }

    @Test
    public void purchaseOfAnotherProductThanksAndKeepsAds() throws Exception {
        update(BillingResponseCode.OK, "GPA.2-hindu_pay_five");
        assertEquals("Thanks for your support.", ShadowToast.getTextOfLatestToast());
        assertTrue(Utils.showAdds(app));
        assertReturnsHome();
    }

    @Test
    public void cancelledPurchaseKeepsAdsAndReturnsHome() throws Exception {
        update(BillingResponseCode.USER_CANCELED, "");
        assertTrue(Utils.showAdds(app));
        assertReturnsHome();
    }

    @Test
    public void ownedOrUnavailableItemSaysSoOnSend() throws Exception {
        Button send = upi.findViewById(R.id.send);
        update(BillingResponseCode.ITEM_UNAVAILABLE, "");
        assertEquals("Item not Available.", send.getText().toString());
        assertTrue(Utils.showAdds(app));
        // Unlike the unavailable case, an already owned item also turns ads off, yet in both cases
        // the screen stays open.
        update(BillingResponseCode.ITEM_ALREADY_OWNED, "");
        assertEquals("Item Already Owned.", send.getText().toString());
        assertFalse(Utils.showAdds(app));
        assertFalse(upi.isFinishing());
    }

    @Test
    public void backReturnsHome() {
        upi.onBackPressed();
        assertReturnsHome();
    }
}
