// Stand-in for the ads SDK's start status (not rebuilt): carries nothing.
package c.d.b.a.a.v;

public class b_2 {
}
