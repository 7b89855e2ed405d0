/* Stand-in for the AdMob SDK's start-up and argument checks, which are not served. */
package c.u;

import android.content.Context;

public final class w {
    /** Starts the ad SDK for an app id: this stand-in has nothing to start. */
    public static void b(Context context, String appId) {
    }

    /** Throws when the reference is null, with the given message. */
    public static void a(Object reference, Object message) {
        if (reference == null) throw new NullPointerException(String.valueOf(message));
    }
}
