/*
 * Shows one entry's title and description, chosen by the pos passed from BhoPanAct, and lets the
 * user step to the next or previous entry with the arrow buttons. setValues is the one place that
 * updates pos and both views, and each arrow checks pos against its array end first. A one-second
 * timer counts time on the screen, and pressing Back after more than 21 ticks shows the
 * interstitial if it has loaded. Ads exist only when Utils.showAdds is true, and the timer and ads
 * are released on Back or destroy.
 */
package welvirex.bhojanpani;

import welvirex.Utils;
import welvirex.hindurituals.R;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class BhoPanDesc extends Activity {
    TextView descTv;
    TextView title;
    int pos;
    String desc[];
    String titles[];
    private AdView adView;
    InterstitialAd fbInterstitialAd;
    private Timer appTimer;
    int tCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.riwaz_desc);
        // Started first so that tCount measures time from screen creation.
        startTimer();
        LinearLayout lin = findViewById(R.id.lin);
        Bundle b = this.getIntent().getExtras();
        String objectSelected = b.getString("name");
        // pos indexes both titles and desc, so both arrays must line up with bhojan_items in
        // BhoPanAct.
        pos = b.getInt("pos");
        title = findViewById(R.id.head);
        ImageView showNext = findViewById(R.id.show_next);
        showNext.setVisibility(View.VISIBLE);
        titles = getResources().getStringArray(R.array.bhojan_items);
        showNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last index is desc.length - 1. For example, with 5 entries, pos 4 shows a
                // toast instead of moving.
                if ((pos) == desc.length - 1) {
                    Toast.makeText(BhoPanDesc.this,
                            getString(R.string.reached_last),
                            Toast.LENGTH_SHORT).show();
                } else {
                    setValues(pos + 1);
                }
            }
        });
        ImageView showPrevious = findViewById(R.id.show_prev);
        showPrevious.setVisibility(View.VISIBLE);
        showPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((pos) == 0) {
                    Toast.makeText(BhoPanDesc.this,
                            getString(R.string.reached_first),
                            Toast.LENGTH_SHORT).show();
                } else {
                    setValues(pos - 1);
                }
            }
        });
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER);
        title.setTypeface(null, Typeface.BOLD);
        title.setTextColor(Color.parseColor("#ff3232"));

        if (Utils.showAdds(getApplicationContext())) {
            loadInterstitial();
            loadBanner();
        }
        try {
            desc = getResources().getStringArray(R.array.bhojan_desc);
            descTv = new TextView(this);
            descTv.setTextColor(Color.parseColor("#000000"));
            descTv.setPadding(10, 10, 10, 10);
            descTv.setTextSize(18);
            lin.addView(descTv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must run after desc and descTv are set, since setValues writes into both.
        setValues(pos);
    }

    private void setValues(int p) {
        pos = p;
        title.setText(titles[pos]);
        descTv.setText(desc[pos]);
    }

    private void startTimer() {
        // A daemon timer does not keep the process alive. The 1000 ms delay and period give one
        // tick per second.
        appTimer = new Timer(true);
        appTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The count changes on the UI thread, the same thread that reads it in
                // onBackPressed.
                BhoPanDesc.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tCount++;
                    }
                });
            }
        }, 1000, 1000);
    }

    private void loadBanner() {
        adView = new AdView(this, getString(R.string.bramhand_desc_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.riwaz_desc_banner);
        adContainer.addView(adView);
        adView.loadAd();
    }

    private void loadInterstitial() {
        fbInterstitialAd = new InterstitialAd(this, getString(R.string.bramhand_desc_interstitial));
        fbInterstitialAd.loadAd(fbInterstitialAd.buildLoadAdConfig().build());
    }

    String TAG = "ABHI";

    void showInterstitial() {
        // no interstitial exists when ads are turned off
        if (fbInterstitialAd == null) {
            return;
        }
        if (fbInterstitialAd.isAdLoaded()) {
            Log.i(TAG, "ShowAdd");
            fbInterstitialAd.show();
        } else {
            Log.i(TAG, "Loading Ad If Ad is Not Loaded");
            // The ad is not loaded yet, so another load starts and this press shows nothing.
            fbInterstitialAd.loadAd();
        }
    }

    @Override
    public void onBackPressed() {
        // More than 21 ticks means the screen has been open for more than about 21 seconds.
        if (tCount > 21) {
            showInterstitial();
        }
        // Resetting and cancelling here stops the counting once the screen is leaving.
        tCount = 0;
        if (appTimer != null) {
            appTimer.cancel();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The timer also stops when the screen closes without Back.
        if (appTimer != null) {
            appTimer.cancel();
        }
        if (fbInterstitialAd != null) {
            fbInterstitialAd.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

}
