/* Stand-in for the push-notification client, which is not served: it registers for no push. */
package com.onesignal;

import android.content.Context;

public final class OneSignal {
    /** How a push that arrives while the app is in front is shown. */
    public enum OSInFocusDisplayOption {
        Notification
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /** The client's start-up settings; init() starts it, which this stand-in has nothing to do for. */
    public static final class Builder {
        private OSInFocusDisplayOption displayOption;
        private boolean unsubscribeWhenDisabled;

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            displayOption = option;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            unsubscribeWhenDisabled = unsubscribe;
            return this;
        }

        public void init() {
        }
    }
}
