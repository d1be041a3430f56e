// Stand-in for the ads SDK's start listener (not rebuilt).
package c.d.b.a.a.v;

public interface c_2 {
    void a(b_2 status);
}
