/* Stand-in for the AdMob SDK, which is not served: it fills no ad. */
package com.google.android.gms.internal;

import android.content.Context;

/** Hands out native-ad loader builders. */
public final class zzlc {
    public static zzlc zzik() {
        return new zzlc();
    }

    public zzlo zzb(Context context, String adUnitId, zzwe adapter) {
        return new zzlo();
    }
}
