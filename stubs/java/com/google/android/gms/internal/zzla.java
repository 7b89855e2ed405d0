/* Stand-in for the AdMob SDK, which is not served: it fills no ad. */
package com.google.android.gms.internal;

import java.util.ArrayList;
import java.util.List;

/** What an ad request carries: here only the test devices it names. */
public final class zzla {
    public final List<String> testDevices = new ArrayList<>();

    public void zzae(String deviceId) {
        testDevices.add(deviceId);
    }
}
