/*
 * Starts the Audience Network ads library once, when the app process is created.
 */
package welvirex;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;

public class AmdApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);
    }
}
