/* Stand-in for the AdMob SDK, which is not served: it fills no ad. */
package com.google.android.gms.internal;

import android.util.Log;

/** The SDK's logger. */
public final class zzaky {
    public static void zzb(String message, Throwable error) {
        Log.e("Ads", message, error);
    }

    public static void zzc(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
