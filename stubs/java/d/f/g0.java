/* Stand-in for the push-notification client, which is not served: it registers for no push. */
package d.f;

import android.content.Context;

public final class g0 {
    /** How a push that arrives while the app is in front is shown. */
    public enum m {
        Notification
    }

    public static f_2 d(Context context) {
        return new f_2();
    }

    /** The client's start-up settings; a() starts it, which this stand-in has nothing to do for. */
    public static final class f_2 {
        public m displayOption;
        public boolean unsubscribeWhenDisabled;

        public void a(m option) {
            displayOption = option;
        }

        public void a(boolean unsubscribe) {
            unsubscribeWhenDisabled = unsubscribe;
        }

        public void a() {
        }
    }
}
