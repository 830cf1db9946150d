// Stand-in for the banner ad SDK's ad size, which is not served here: a banner height in dp.
package com.facebook.ads;

public final class AdSize {
    /**
     * This is the only size defined here; the SDK also has BANNER_HEIGHT_90 and
     * RECTANGLE_HEIGHT_250.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
