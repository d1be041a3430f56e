// Stand-in for the ads SDK's load error (not rebuilt): its message in b.
package c.d.b.a.a;

public class k {
    public final String b;

    public k(String message) {
        this.b = message;
    }
}
