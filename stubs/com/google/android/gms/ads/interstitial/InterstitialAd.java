// Stand-in for the ads SDK's interstitial (not rebuilt): no ad is ever served, so a load always answers
// "no fill"; a test may make one itself to take the ad branch, and showing it only posts its dismissal.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {

    public FullScreenContentCallback callback;

    /** Loads an interstitial: none is served here. */
    public static void load(Context context, String unitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        // This answers before load returns; the real SDK answers later.
        loadCallback.onAdFailedToLoad(new LoadAdError("No fill."));
    }

    /** Shows the ad: nothing shows, so its dismissal is posted to the main thread. */
    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }
}
