// Stand-in for the ad SDK's internal error logger, which is not served here: logs the error.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class zzane {
    private zzane() {
    }

    public static void zzb(String tag, Throwable error) {
        Log.e(tag, String.valueOf(error), error);
    }
}
