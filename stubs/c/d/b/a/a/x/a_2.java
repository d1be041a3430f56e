// Stand-in for the ads SDK's interstitial (not rebuilt): no ad is ever served, so a load always answers
// "no fill"; a test may make one itself to take the ad branch, and showing it only posts its dismissal.
package c.d.b.a.a.x;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import c.d.b.a.a.e;
import c.d.b.a.a.j;
import c.d.b.a.a.k;

public class a_2 {

    public j callback;

    /** Loads an interstitial: none is served here. */
    public static void a(Context context, String unitId, e request, b_2 loadCallback) {
        loadCallback.a(new k("No fill."));
    }

    /** Shows the ad: nothing shows, so its dismissal is posted to the main thread. */
    public void d(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.a();
            }
        });
    }

    public void b(j callback) {
        this.callback = callback;
    }
}
