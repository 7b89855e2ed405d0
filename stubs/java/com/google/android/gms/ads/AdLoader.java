/* Stand-in for the AdMob SDK, which is not served: it fills no ad. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.internal.zzll;

/** Loads native ads; every request answers "no fill" through the loader's AdListener. */
public final class AdLoader {
    public final zzll loader;

    public AdLoader(Context context, zzll loader) {
        this.loader = loader;
    }

    public void a(AdRequest request) {
        loader.failLater();
    }
}
