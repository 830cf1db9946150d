// Stand-in for the ad SDK's ad listener, which is not served here: every callback does nothing.
package com.google.android.gms.ads;

/**
 * Lacks onAdFailedToLoad, which the SDK's AdListener also offers.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
