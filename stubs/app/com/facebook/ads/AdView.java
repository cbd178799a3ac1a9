/*
 * Stand-in for the Audience Network ad service, which is not served here: an empty banner view
 * that never loads an ad, so nothing shows.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        setVisibility(GONE);
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
