/*
 * Shows one entry picked in BramAct: the passed name as a red bold heading, and the text at the
 * passed position of bramhand_desc as the body. A timer started in onCreate counts seconds on
 * screen into tCount. On Back, if more than 21 seconds have passed and an interstitial was set up,
 * it is shown or reloaded before the screen closes. Ads are created only when Utils.showAdds
 * allows it, and onDestroy releases the timer and both ad views.
 */
package welvirex.bramhand;

import welvirex.Utils;
import welvirex.hindurituals.R;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class BramDesc extends Activity {
    com.facebook.ads.InterstitialAd fbInterstitialAd;
    /**
     * Only changed on the UI thread, where onBackPressed also reads and resets it.
     */
    int tCount = 0;
    private Timer appTimer;
    String TAG = "RITUALS";

    private com.facebook.ads.AdView adView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.riwaz_desc);
        startTimer();
        LinearLayout linearLayout = findViewById(R.id.lin);
        Bundle extras = getIntent().getExtras();
        String name = extras.getString("name");
        int pos = extras.getInt("pos");


        TextView textView1 = findViewById(R.id.head);
        textView1.setText(name);
        textView1.setTextSize(20);
        textView1.setGravity(Gravity.CENTER);
        textView1.setTypeface(null, Typeface.BOLD);
        textView1.setTextColor(Color.parseColor("#ff3232"));

        if (Utils.showAdds(getApplicationContext())) {
            // Interstital Ad
            loadInterstitial();
            // Show Adds
            loadBanner();
        }


        // If pos is past the end of bramhand_desc, the index error is caught here and only the
        // heading shows.
        try {
            String[] array = getResources().getStringArray(R.array.bramhand_desc);
            String str = array[pos];
            TextView textView = new TextView(this);
            textView.setText(str);
            textView.setTextColor(Color.parseColor("#000000"));
            textView.setPadding(10, 10, 10, 10);
            textView.setTextSize(18);
            linearLayout.addView(textView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Counts the seconds spent on this screen
    private void startTimer() {
        // Passing true makes the timer thread a daemon, so it does not keep the process alive.
        appTimer = new Timer(true);
        TimerTask timerTask = new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        tCount += 1;
                    }
                });
            }
        };

        // The first tick comes after 1000 ms and then every 1000 ms. After about 22 seconds tCount
        // reaches 22, the first value that passes the check in onBackPressed.
        appTimer.scheduleAtFixedRate(timerTask, 1000, 1000);
    }

    private void loadBanner() {
        adView = new com.facebook.ads.AdView(this, getString(R.string.bramhand_desc_banner),
                com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = findViewById(R.id.riwaz_desc_banner);
        adContainer.addView(adView);
        adView.loadAd();
    }

    private void loadInterstitial() {
        fbInterstitialAd = new com.facebook.ads.InterstitialAd(this,
                getString(R.string.bramhand_desc_interstitial));
        fbInterstitialAd.loadAd(fbInterstitialAd.buildLoadAdConfig().build());

    }

    /**
     * When the ad is not ready yet, nothing is shown and a new load is requested instead.
     */
    void showInterstitial() {
        if (fbInterstitialAd.isAdLoaded()) {
            Log.i(TAG, "ShowAdd");
            fbInterstitialAd.show();
        } else {
            Log.i(TAG, "Loading Ad If Ad is Not Loaded");
            fbInterstitialAd.loadAd();
        }
    }

    @Override
    public void onBackPressed() {
        if (tCount > 21) {
            if (fbInterstitialAd != null) {
                showInterstitial();
            }
        }

        // stop timer
        tCount = 0;

        if (appTimer != null)
            appTimer.cancel();

        // Runs in every case, so the screen closes whether or not an ad was shown.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The timer also stops when the screen closes without Back.
        if (appTimer != null) {
            appTimer.cancel();
        }
        // Null when ads were off; the banner's adView likewise.
        if (fbInterstitialAd != null) {
            fbInterstitialAd.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
