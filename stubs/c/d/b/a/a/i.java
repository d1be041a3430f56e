// Stand-in for the ads SDK's base ad view (not rebuilt): an empty FrameLayout; no banner ever comes.
package c.d.b.a.a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class i extends FrameLayout {

    public i(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(f size) {
    }

    public void setAdUnitId(String unitId) {
    }

    /** Loads a banner: none is served here, so the view stays empty. */
    public void a(e request) {
    }
}
