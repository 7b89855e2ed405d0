/* Stand-in for the AdMob SDK, which is not served: it fills no ad. */
package com.google.android.gms.internal;

import com.google.android.gms.ads.formats.NativeContentAd;

/** Carries a content-ad listener into the loader's builder. */
public final class zzsr {
    public final NativeContentAd.OnContentAdLoadedListener listener;

    public zzsr(NativeContentAd.OnContentAdLoadedListener listener) {
        this.listener = listener;
    }
}
