/*
 * Sells in-app products through the billing library: one product held in APP_ADD_ID and four
 * others held in the PAY_ fields. A promo-code box can also call Utils.hideAdds. Each purchase
 * button passes its product id to startBilling, which connects the BillingClient, queries that one
 * in-app product and launches the purchase flow. The outcome arrives later in onPurchasesUpdated,
 * the listener set on the client in onCreate. Most outcomes return the user to MainActivity and
 * finish this screen.
 */
package welvirex.hindurituals;

import welvirex.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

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

public class UPIAct extends Activity implements PurchasesUpdatedListener {


    Button send;
    Button pay11;
    Button pay21;
    Button pay51;
    Button pay101;
    EditText promoCode;
    Button promoGo;
    Context mContext;
    Activity activity;
    LinearLayout note;
    private BillingClient billingClient;
    /**
     * Product ids passed to startBilling. Each must match an in-app product the billing service
     * knows; otherwise the details query returns nothing and a retry toast is shown.
     */
    private String APP_ADD_ID = "hindu_rituals_remove_adds";
    private String PAY_11 = "hindu_pay_five";
    private String PAY_21 = "hindu_pay_twentyone";
    private String PAY_51 = "hindu_pay_fiftyone";
    private String PAY_101 = "hindu_pay_onehundredone";


    /**
     * Compared without regard to case against the text typed into promoCode.
     */
    String PC = "PROMO_CODE_PLACEHOLDER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upi);
        send = findViewById(R.id.send);
        pay21 = findViewById(R.id.pay_21);
        pay11 = findViewById(R.id.pay_11);
        pay51 = findViewById(R.id.pay_51);
        pay101 = findViewById(R.id.pay_101);
        promoCode = findViewById(R.id.promo_code);
        promoGo = findViewById(R.id.promo_go);
        note = findViewById(R.id.note);
        mContext = getApplicationContext();
        // launchBillingFlow needs an Activity, so this instance is kept in activity, while
        // mContext holds the application context.
        activity = this;

        // Because this activity is the PurchasesUpdatedListener, every purchase result is
        // delivered to onPurchasesUpdated. The billing library requires enablePendingPurchases
        // before build.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases().setListener(this).build();

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startBilling(APP_ADD_ID);
            }
        });

        pay11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startBilling(PAY_11);
            }
        });

        pay21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startBilling(PAY_21);
            }
        });

        pay51.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startBilling(PAY_51);
            }
        });

        pay101.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startBilling(PAY_101);
            }
        });

        // A long press on send reveals the note layout; a normal click on send still starts the
        // APP_ADD_ID purchase.
        send.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                note.setVisibility(View.VISIBLE);
                return true;
            }
        });

        promoGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a match it calls Utils.hideAdds with false, opens MainActivity and finishes.
                // A mismatch does nothing and shows no message.
                if (promoCode.getText().toString().equalsIgnoreCase(PC)) {
                    Utils.hideAdds(getApplicationContext(), false);
                    startActivity(new Intent(UPIAct.this, MainActivity.class));
                    finish();
                }
            }
        });
    }

    /**
     * Opens a new connection on each press and goes on only when setup reports OK; any other setup
     * result, or a disconnect, ends here without a message. Only one id is queried, so the first
     * SkuDetails returned is the requested product.
     */
    private void startBilling(final String PRODUCT_ID) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    final List<String> skuList = new ArrayList<>();

                    skuList.add(PRODUCT_ID);

                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                    billingClient.querySkuDetailsAsync(params.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult,
                                                                 List<SkuDetails> skuDetailsList) {
                                    // A null or empty list, as with an unknown product id, shows a
                                    // retry toast instead of launching the flow.
                                    if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                                .setSkuDetails(skuDetailsList.get(0))
                                                .build();
                                        // This result only reports whether the purchase screen was
                                        // started. The purchase outcome itself comes through
                                        // onPurchasesUpdated.
                                        BillingResult responseCode = billingClient.launchBillingFlow(activity, flowParams);
                                        Log.i("Billing", "responseCode : " + responseCode);

                                    } else {
                                        Toast.makeText(getApplicationContext(), "Please try Again.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });

    }

    /**
     * Dispatches on the response code. On OK with a non-null list, each PURCHASED item whose order
     * id contains APP_ADD_ID leads to Utils.hideAdds with false and MainActivity; any other
     * purchased item shows a thank-you toast. Pending and unspecified purchases are passed over.
     * After the loop, MainActivity is started and the screen finished whatever items were found.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {

                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    if (purchase.getOrderId().contains(APP_ADD_ID)) {
                        Utils.hideAdds(getApplicationContext(), false);
                        startActivity(new Intent(this, MainActivity.class));
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "Thanks for your support.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            startActivity(new Intent(this, MainActivity.class));
            finish();

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // A cancelled purchase calls Utils.hideAdds with true before returning to
            // MainActivity.
            Log.v("xxx purchase", "failed");
            Utils.hideAdds(getApplicationContext(), true);
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            Utils.hideAdds(getApplicationContext(), false);
            send.setText("Item Already Owned.");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE) {
            send.setText("Item not Available.");
        }
    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity explicitly and finishes this screen, instead of relying
        // only on the back stack.
        startActivity(new Intent(this, MainActivity.class));
        finish();
        super.onBackPressed();
    }

}
