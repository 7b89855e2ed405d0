/* Stand-in for the AdMob SDK, which is not served: it fills no ad. */
package com.google.android.gms.ads;

import com.google.android.gms.internal.zzla;

public final class AdRequest {
    /** The "no fill" error code that every request of this stand-in answers with. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public final zzla a;

    AdRequest(zzla request) {
        a = request;
    }

    public static final class Builder {
        public final zzla a = new zzla();

        public AdRequest a() {
            return new AdRequest(a);
        }

        public AdRequest build() {
            return a();
        }
    }
}
