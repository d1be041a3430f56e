// Stand-in for androidx core's obfuscated ActivityCompat, handing on to the real one.
package b.i.b;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public class a_2 {
    public static void d(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
