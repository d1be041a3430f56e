// Stand-in for viewpager's obfuscated PagerAdapter, handing on to the real androidx PagerAdapter.
package b.z.a;

import androidx.viewpager.widget.PagerAdapter;

public abstract class a_2 extends PagerAdapter {

    /** The page count. */
    public abstract int a();

    @Override
    public int getCount() {
        return a();
    }
}
