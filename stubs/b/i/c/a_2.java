// Stand-in for androidx core's obfuscated ContextCompat, handing on to the real one.
package b.i.c;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class a_2 {
    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
