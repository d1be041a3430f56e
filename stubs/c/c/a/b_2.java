// Stand-in for Glide's obfuscated entry point, handing on to the real Glide.
package c.c.a;

import android.content.Context;

public class b_2 {
    /** The request manager for that context. */
    public static h d(Context context) {
        return new h(context);
    }
}
