/* Stand-in for the AdMob SDK, which is not served: it fills no ad. */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public final class AdRequest {
    /** The "no fill" error code that every request of this stand-in answers with. */
    public static final int ERROR_CODE_NO_FILL = 3;

    /** The devices that the request names as test devices. */
    public final List<String> testDevices;

    AdRequest(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    public static final class Builder {
        private final List<String> testDevices = new ArrayList<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(testDevices);
        }
    }
}
