/* Stand-in for the Audience Network ad SDK, which is not served: it shows no ad. */
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
