/*
 * Home screen: onClick handles the eleven buttons wired in onCreate. It opens the matching section
 * activity, the list with category "ITEM", the privacy policy or the Play Store page in a browser,
 * or UPIAct. When Utils.showAdds is true, startup loads a banner and an interstitial and tries to
 * show the interstitial 3 seconds later. If the network is up, a LongThread download of
 * Utils.MAIN_LIST goes to the Utils executor. A failure sets dwnFailed, and onResume repeats the
 * download while that flag is set. onDestroy releases both ads.
 */
package welvirex.hindurituals;

import welvirex.LongThread;
import welvirex.Utils;
import welvirex.bhojanpani.BhoPanAct;
import welvirex.bramhand.BramAct;
import welvirex.calendar.CalendarAct;
import welvirex.ritiriwaz.RiwazAct;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class MainActivity extends Activity implements View.OnClickListener {
    String TAG = "RITUALS";
    InterstitialAd fbInterstitialAd;
    private AdView adView;
    private Utils utils;
    /**
     * Once true it stays true, so every later onResume submits the download again.
     */
    private boolean dwnFailed = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.showAdds(this.getApplicationContext());
        this.setContentView(R.layout.activity_main);
        // This Utils instance supplies both the network check and the executor that runs the
        // download.
        this.utils = new Utils(this);
        this.findViewById(R.id.get_access_btn).setOnClickListener(this);
        this.findViewById(R.id.calendar_btn).setOnClickListener(this);
        this.findViewById(R.id.dharam_vigyan).setOnClickListener(this);
        this.findViewById(R.id.riti_riwaz).setOnClickListener(this);
        this.findViewById(R.id.bramhand_rachna).setOnClickListener(this);
        this.findViewById(R.id.bhojan_pani_niyam).setOnClickListener(this);
        this.findViewById(R.id.about_btn).setOnClickListener(this);
        this.findViewById(R.id.rate_btn).setOnClickListener(this);
        this.findViewById(R.id.other_apps_btn).setOnClickListener(this);
        this.findViewById(R.id.privacy_policy_btn).setOnClickListener(this);
        this.findViewById(R.id.remove_adds_btn).setOnClickListener(this);
        if(Utils.showAdds(this.getApplicationContext())) {
            this.loadInterstitial();
            this.loadBanner();
            // Called right after the load starts; the 3 s wait inside showInterstitial gives the
            // load time to finish.
            this.showInterstitial();
        }

        if(this.utils.isNetworkConnected()) {
            this.downloadDB();
        }

    }

    protected void onResume() {
        super.onResume();
        // onResume also runs just after onCreate, but dwnFailed is still false then, so the first
        // start does not download twice.
        if(this.dwnFailed) {
            this.downloadDB();
        }

    }

    private void downloadDB() {
        // The no-argument Handler binds to the calling thread's looper, the main thread here, so
        // handleMessage runs on the UI thread.
        this.utils.getExecutor().execute(new LongThread(Utils.MAIN_ACT_THREAD, Utils.MAIN_LIST, new Handler() {
            public void handleMessage(Message message) {
                // Only text containing "Thread Completed" counts as success; "Thread Failed" and
                // any other text both set dwnFailed.
                if(message.obj.toString().contains("Thread Completed")) {
                    Log.i("RITUALS_DEBUG", message.obj.toString());
                } else if(message.obj.toString().contains("Thread Failed")) {
                    MainActivity.this.dwnFailed = true;
                } else {
                    MainActivity.this.dwnFailed = true;
                }

            }
        }, this));
    }

    private void loadBanner() {
        this.adView = new AdView(this, "YOUR_FB_BANNER_PLACEMENT_ID_MAIN", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = this.findViewById(R.id.act_main_addView);
        adContainer.addView(this.adView);
        this.adView.loadAd();
    }

    void showInterstitial() {
        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            public void run() {
                if(MainActivity.this.fbInterstitialAd == null || !MainActivity.this.fbInterstitialAd.isAdLoaded()) {
                    Log.i(MainActivity.this.TAG, "Ad is Not Loaded");
                    return;
                }

                // An ad can be loaded and still invalidated; such an ad is skipped.
                if(MainActivity.this.fbInterstitialAd.isAdInvalidated()) {
                    Log.i(MainActivity.this.TAG, "isAdInvalidated");
                    return;
                }

                MainActivity.this.fbInterstitialAd.show();
            }
        };
        // Runs once, 3000 ms after the call; if the ad is not loaded by then nothing is shown and
        // no retry is scheduled.
        handler.postDelayed(runnable, 3000L);
    }

    private void loadInterstitial() {
        this.fbInterstitialAd = new InterstitialAd(this, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID_MAIN");
        // Each callback only logs; showing the ad depends on the 3 s check, not on onAdLoaded.
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            public void onInterstitialDisplayed(Ad ad) {
                Log.i(MainActivity.this.TAG, "onInterstitialDisplayed");
            }

            public void onInterstitialDismissed(Ad ad) {
                Log.i(MainActivity.this.TAG, "onInterstitialDismissed");
            }

            public void onError(Ad ad, AdError adError) {
                Log.i(MainActivity.this.TAG, "onError");
            }

            public void onAdLoaded(Ad ad) {
                Log.i(MainActivity.this.TAG, "onAdLoaded");
            }

            public void onAdClicked(Ad ad) {
                Log.i(MainActivity.this.TAG, "onAdClicked");
            }

            public void onLoggingImpression(Ad ad) {
                Log.i(MainActivity.this.TAG, "onLoggingImpression");
            }
        };
        this.fbInterstitialAd.loadAd(this.fbInterstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
    }

    public void onBackPressed() {
        Utils.showAdds(this.getApplicationContext());
        super.onBackPressed();
    }

    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.about_btn:
            this.startActivity(new Intent(this, AboutApp.class));
            return;
        case R.id.bhojan_pani_niyam:
            this.startActivity(new Intent(this, BhoPanAct.class));
            return;
        case R.id.bramhand_rachna:
            this.startActivity(new Intent(this, BramAct.class));
            return;
        case R.id.calendar_btn:
            this.startActivity(new Intent(this, CalendarAct.class));
            return;
        case R.id.dharam_vigyan:
            this.startActivity(new Intent(this, VigyanAct.class));
            return;
        case R.id.get_access_btn:
            Intent listIntent = new Intent(this, ListActivity.class);
            // The key must be spelled "catagory" to match ListActivity, and "ITEM" makes it load
            // R.array.ITEM_0, ITEM_1 and so on.
            listIntent.putExtra("catagory", "ITEM");
            this.startActivity(listIntent);
            return;
        case R.id.other_apps_btn:
            this.startActivity(new Intent(this, OtherApps.class));
            return;
        case R.id.privacy_policy_btn:
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://docs.example/privacy-policy"));
            this.startActivity(intent);
            return;
        case R.id.rate_btn:
            Intent rateIntent = new Intent(Intent.ACTION_VIEW);
            // The store page is chosen by appending this app's package name as the id parameter.
            rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName()));
            this.startActivity(rateIntent);
            return;
        case R.id.remove_adds_btn:
            this.startActivity(new Intent(this, UPIAct.class));
            // finish takes the home screen off the back stack, so Back from UPIAct does not return
            // here.
            this.finish();
            return;
        case R.id.riti_riwaz:
            this.startActivity(new Intent(this, RiwazAct.class));
            return;
        default:
        }
    }

    /**
     * Both ads are null when ads were off, so only the ones built in onCreate are destroyed.
     */
    protected void onDestroy() {
        if(this.fbInterstitialAd != null) {
            this.fbInterstitialAd.destroy();
        }

        if(this.adView != null) {
            this.adView.destroy();
        }

        super.onDestroy();
    }
}
