// Stand-in for the banner ad SDK's ad type, which is not served here: a marker for ad objects.
package com.facebook.ads;

/**
 * Declares no methods, unlike the SDK's Ad, which has loadAd and destroy.
 */
public interface Ad {
}
