/*
 * Shows one ritual entry from the intent extras "title", "location", "image" and "desc", which
 * ListActivity sends when a card is tapped. The picture comes from a drawable named by "image". A
 * 32-character name instead starts a background LongThread download, whose result reaches
 * handleMessage and is read from the imageDir folder. The value "Image" hides the picture. A
 * daemon timer counts seconds into tCount on the UI thread, and onBackPressed offers the
 * interstitial only after more than 21 ticks. Ads load only when Utils.showAdds is true, and
 * onDestroy stops the timer and destroys both ads.
 */
package welvirex.hindurituals;

import welvirex.LongThread;
import welvirex.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DescriptionActivity extends Activity implements View.OnClickListener, Handler.Callback {
    int descLength = 1000;
    String details = "";
    ImageView imageView;
    LinearLayout coverLayout;
    int limit = 500;
    boolean isAddLoaded = false;
    private Timer appTimer;
    /**
     * Whole seconds on screen, counted by the timer; only the UI thread changes it, and Back
     * resets it to 0.
     */
    private int tCount = 0;
    InterstitialAd fbInterstitialAd;
    private AdView adView;
    String TAG = "RITUALS";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.des_act);
        this.startTimer();
        String name = this.getIntent().getStringExtra("title");
        String location = this.getIntent().getStringExtra("location");
        String image = this.getIntent().getStringExtra("image");
        this.imageView = this.findViewById(R.id.desc_img);
        // The intent must carry an "image" extra, because equalsIgnoreCase is called on it
        // directly.
        if(image.equalsIgnoreCase("Image")) {
            this.imageView.setVisibility(View.GONE);
        } else {
            String packageName = this.getApplicationContext().getPackageName();
            // A 32-character name refers to an image that has to be downloaded
            if(image.length() == 32) {
                // With 4 cores the pool has 8 fixed threads, and its unbounded queue means execute
                // never rejects the task.
                int poolSize = Runtime.getRuntime().availableProcessors() * 2;
                ThreadPoolExecutor executor = new ThreadPoolExecutor(poolSize, poolSize, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
                // The Handler is built on the main thread with this activity as its callback, so
                // LongThread's reply runs handleMessage on the UI thread.
                executor.execute(new LongThread(0, image, new Handler(this), this));
                // The download still runs; the pool's threads end once it is done.
                executor.shutdown();
            } else {
                // getIdentifier returns 0 when no drawable has this name; decodeResource then
                // gives null and the view shows no picture.
                int imageId = this.getResources().getIdentifier(packageName + ":drawable/" + image, null, null);
                if(this.imageView.getVisibility() != View.VISIBLE) {
                    this.imageView.setVisibility(View.VISIBLE);
                }

                this.imageView.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), imageId));
            }
        }

        // details starts empty, so after these two steps it reads "\nDiya : \n" followed by the
        // description for a title "Diya".
        this.details = this.details + "\n" + name + " : ";
        String description = this.getIntent().getStringExtra("desc");
        this.details = this.details + "\n" + description;
        // The "desc" extra must be present, since its length is read without a null check.
        this.descLength = description.length();
        // Both fonts are loaded from the assets folder; createFromAsset throws if a file is
        // missing.
        Typeface face = Typeface.createFromAsset(this.getAssets(), "gotham_book.ttf");
        TextView nameTV = this.findViewById(R.id.desc_name);
        nameTV.setTypeface(face);
        nameTV.setText(name.toUpperCase());
        TextView locationTV = this.findViewById(R.id.location);
        locationTV.setText(location);
        Typeface nameFace = Typeface.createFromAsset(this.getAssets(), "gotham_medium.ttf");
        TextView tvDetails = this.findViewById(R.id.name);
        tvDetails.setTypeface(nameFace);
        tvDetails.setTextSize(16.0F);
        // The description is parsed as HTML, so tags in it format the text rather than appear
        // literally.
        tvDetails.setText(Html.fromHtml(description));
        if(Utils.showAdds(this.getApplicationContext())) {
            this.loadInterstitial();
            this.loadBanner();
        }

    }

    private void loadBanner() {
        this.adView = new AdView(this, "YOUR_FB_BANNER_PLACEMENT_ID_DESCRIPTION", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = this.findViewById(R.id.desc_act_addView);
        adContainer.addView(this.adView);
        this.adView.loadAd();
    }

    public boolean handleMessage(Message message) {
        // A message whose text contains "Thread Completed" carries the file name after that
        // prefix, so "Thread Completed a.jpg" loads "a.jpg"; any other text hides the image.
        // Returning false lets the Handler's own handleMessage run as well, which does nothing for
        // a plain Handler.
        if(message.obj.toString().contains("Thread Completed")) {
            String fileName = message.obj.toString().replace("Thread Completed ", "");
            this.loadImageFromStorage(fileName);
        } else {
            this.imageView.setVisibility(View.GONE);
        }

        return false;
    }

    private void loadImageFromStorage(String fileName) {
        ContextWrapper cw = new ContextWrapper(this.getApplicationContext());
        // Downloaded images are read from the app-private imageDir folder.
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);

        try {
            // A missing file makes FileInputStream throw FileNotFoundException, an IOException, so
            // the error is only logged and the view keeps what it showed.
            File imageFile = new File(directory, fileName);
            FileInputStream fis = new FileInputStream(imageFile);
            Bitmap b = BitmapFactory.decodeStream(fis);
            fis.close();
            this.imageView.setImageBitmap(b);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void loadInterstitial() {
        // The placement id comes from a string resource, unlike the banner's, which is written
        // inline.
        this.fbInterstitialAd = new InterstitialAd(this, this.getString(R.string.description_act_interstitial));
        this.fbInterstitialAd.loadAd(this.fbInterstitialAd.buildLoadAdConfig().build());
    }

    void showInterstitial() {
        if(this.fbInterstitialAd == null) {
            return;
        }

        // An ad that has not finished loading is not shown; a new load is started instead.
        if(this.fbInterstitialAd.isAdLoaded()) {
            Log.i(this.TAG, "ShowAdd");
            this.fbInterstitialAd.show();
        } else {
            Log.i(this.TAG, "Loading Ad If Ad is Not Loaded");
            this.fbInterstitialAd.loadAd();
        }

    }

    private void startTimer() {
        // true makes the timer thread a daemon, so it does not keep the process alive.
        this.appTimer = new Timer(true);
        TimerTask timerTask = new TimerTask() {
            public void run() {
                // The increment is posted to the UI thread so tCount is only changed and read
                // there.
                DescriptionActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        ++DescriptionActivity.this.tCount;
                        Log.i("RITUALS_DEBUG", "" + DescriptionActivity.this.tCount);
                    }
                });
            }
        };
        // The first tick comes after 1 s and then one every second at a fixed rate.
        this.appTimer.scheduleAtFixedRate(timerTask, 1000L, 1000L);
    }

    public void onBackPressed() {
        // More than 21 ticks means at least 22 seconds on screen before the interstitial is
        // offered.
        if(this.tCount > 21) {
            this.showInterstitial();
        }

        this.tCount = 0;
        if(this.appTimer != null) {
            this.appTimer.cancel();
        }

        super.onBackPressed();
    }

    public void onClick(View v) {
        v.getId();
    }

    protected void onDestroy() {
        // The timer also stops when the screen closes without Back.
        if(this.appTimer != null) {
            this.appTimer.cancel();
        }
        // Each ad is null when ads were off, so only ones that were built get destroyed.
        if(this.fbInterstitialAd != null) {
            this.fbInterstitialAd.destroy();
        }

        if(this.adView != null) {
            this.adView.destroy();
        }

        super.onDestroy();
    }
}
