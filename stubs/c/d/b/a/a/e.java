// Stand-in for the ads SDK's ad request (not rebuilt): carries nothing.
package c.d.b.a.a;

public class e {

    public e(a_2 builder) {
    }

    /** The request's builder. */
    public static class a_2 {
    }
}
