// Stand-in for the ads SDK's base ad view (not rebuilt): an empty FrameLayout; no banner ever comes.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BaseAdView extends FrameLayout {

    public BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Argument ignored, unlike the real view.
     */
    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String unitId) {
    }

    /** Loads a banner: none is served here, so the view stays empty. */
    public void loadAd(AdRequest request) {
    }
}
