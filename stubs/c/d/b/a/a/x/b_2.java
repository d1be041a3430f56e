// Stand-in for the ads SDK's interstitial load callback (not rebuilt): a(k) on failure, b(...) with a loaded ad.
package c.d.b.a.a.x;

import c.d.b.a.a.k;

public abstract class b_2 {

    public abstract void a(k error);

    /** A loaded ad; hands on to the untyped overload unless overridden. */
    public void b(a_2 ad) {
        b((Object) ad);
    }

    public void b(Object ad) {
    }
}
