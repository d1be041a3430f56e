// Stand-in for the ads SDK's banner size (not rebuilt).
package c.d.b.a.a;

public class f {
    public static final f a = new f();
}
