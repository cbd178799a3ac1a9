/*
 * Shows the about screen with a typed-in version label and, when Utils.showAdds returns true, a
 * 50-high banner placed in the addView container. onCreate builds the banner through loadBanner,
 * and onDestroy releases it through the adView field they share.
 */
package welvirex.hindurituals;

import welvirex.Utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class AboutApp extends Activity {
    private AdView adView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title window must be requested before setContentView, or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.about_app);
        TextView appVersion = this.findViewById(R.id.app_version);
        // The label is a literal, not BuildConfig.VERSION_NAME, so a version change in the build
        // does not reach this text.
        appVersion.setText("0.0.15_r");
        if(Utils.showAdds(this.getApplicationContext())) {
            this.loadBanner();
        }

        // A banner already built is kept, so the screen holds one.
        if(this.adView == null && Utils.showAdds(this.getApplicationContext())) {
            this.loadBanner();
        }

    }

    private void loadBanner() {
        this.adView = new AdView(this, "YOUR_FB_BANNER_PLACEMENT_ID_ABOUT", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = this.findViewById(R.id.addView);
        adContainer.addView(this.adView);
        this.adView.loadAd();
    }

    /**
     * The banner is destroyed before the activity goes; it is null when ads were off, so the check
     * skips it.
     */
    protected void onDestroy() {
        if(this.adView != null) {
            this.adView.destroy();
        }

        super.onDestroy();
    }

    public void onBackPressed() {
        Utils.showAdds(this.getApplicationContext());
        super.onBackPressed();
    }
}
