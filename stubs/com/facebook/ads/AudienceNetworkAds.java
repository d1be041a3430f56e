// Stand-in for the Audience Network ads SDK (not rebuilt): its start does nothing, no network.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
