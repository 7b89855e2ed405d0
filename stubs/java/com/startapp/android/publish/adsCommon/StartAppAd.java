/* Stand-in for the StartApp ad SDK, which is not served: it shows no ad. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public final class StartAppAd {
    public static void showAd(Context context) {
    }
}
