// Stand-in for the ads SDK's full-screen callback (not rebuilt): told when the ad is dismissed.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }
}
