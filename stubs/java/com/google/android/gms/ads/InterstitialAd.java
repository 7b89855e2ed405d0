/* Stand-in for the AdMob SDK, which is not served: it fills no ad. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.internal.zzlv;

/** An interstitial that never reports loaded: each request answers "no fill". */
public final class InterstitialAd {
    public final zzlv a = new zzlv();

    public InterstitialAd(Context context) {
    }

    public void a(AdListener listener) {
        a.listener = listener;
    }

    public void setAdListener(AdListener listener) {
        a(listener);
    }

    public boolean a() {
        return false;
    }
}
