/*
 * Stand-in for the Audience Network ad service, which is not served here: nothing loads and
 * nothing shows.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
