// Stand-in for the ads SDK's full-screen callback (not rebuilt): a() is called when the ad is dismissed.
package c.d.b.a.a;

public abstract class j {
    public abstract void a();
}
