// Stand-in for the ads SDK's banner size (not rebuilt).
package com.google.android.gms.ads;

public class AdSize {
    /**
     * Has no 320x50 size, unlike the real BANNER.
     */
    public static final AdSize BANNER = new AdSize();
}
