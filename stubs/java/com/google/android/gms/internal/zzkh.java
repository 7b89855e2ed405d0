/* Stand-in for the AdMob SDK, which is not served: it fills no ad. */
package com.google.android.gms.internal;

import com.google.android.gms.ads.AdListener;

/** Carries an AdListener into the loader's builder. */
public final class zzkh {
    public final AdListener listener;

    public zzkh(AdListener listener) {
        this.listener = listener;
    }
}
