/*
 * Host helper: Robolectric's main looper is PAUSED, so replies that android-async-http, Picasso and the
 * ad stand-ins post to it from their own threads run only when it is idled, and its clock (which also
 * times the delayed messages of background loopers, such as Picasso's) stands still unless moved on.
 * This idles it, moving its clock on with the real one, until a condition holds.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

public final class HostLoop {
    /** Idles the main looper until the condition holds or timeoutMs pass; returns the condition. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return condition.getAsBoolean();
            }
        }
    }
}
