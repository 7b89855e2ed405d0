/*
 * Host stand-in: Robolectric's BassBoost fake has no strength until one is set, so getProperties(), which
 * EqualizerHelper.initEqualizer calls first, throws. This gives it a device's bass boost: strength
 * supported and 0 at start. The strength and properties it is set to are kept by Robolectric's effect.
 */
package host;

import android.media.audiofx.BassBoost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

@Implements(BassBoost.class)
public class HostBassBoost extends ShadowAudioEffect {
    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer param) {
        int name = param.order(ByteOrder.nativeOrder()).getInt(0);
        if (name == BassBoost.PARAM_STRENGTH_SUPPORTED) {
            return Optional.of(ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putInt(0, 1));
        }
        if (name == BassBoost.PARAM_STRENGTH) {
            return Optional.of(ByteBuffer.allocate(2));
        }
        return super.getDefaultParameter(param);
    }
}
