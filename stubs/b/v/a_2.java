// Stand-in for the ads SDK's start (not rebuilt): it answers at once, no network, and no ad is ever served.
package b.v;

import android.content.Context;

import c.d.b.a.a.v.b_2;
import c.d.b.a.a.v.c_2;

public class a_2 {
    public static void v(Context context, c_2 listener) {
        listener.a(new b_2());
    }
}
