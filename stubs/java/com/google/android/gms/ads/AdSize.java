// Stand-in for the Google Mobile Ads class AdSize, which is not served here; it never fills.
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * This size carries no dimensions, unlike the real banner size of 320 by 50 dp.
     */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
