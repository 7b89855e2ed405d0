/* Stand-in for the AdMob SDK, which is not served: it fills no ad. */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    /** Starts the SDK for an app id: this stand-in has nothing to start. */
    public static void initialize(Context context, String appId) {
    }
}
