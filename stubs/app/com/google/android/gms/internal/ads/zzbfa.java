// Stand-in for the ad SDK's internal hash helper, which is not served here: a boxed value's hash
// code times a prime, 0 for null.
package com.google.android.gms.internal.ads;

public final class zzbfa {
    private zzbfa() {
    }

    public static int zzq(int prime, Integer value) {
        return value == null ? 0 : prime * value.hashCode();
    }

    public static int zzd(int prime, Long value) {
        return value == null ? 0 : prime * value.hashCode();
    }
}
