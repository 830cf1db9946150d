// Stand-in for the ad SDK's ad request, which is not served here: an empty request made by a builder.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    /**
     * Offers only build; the SDK's builder also has addTestDevice and other setters.
     */
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
