/*
 * Host stand-in: Robolectric's Equalizer fake has five bands but no level range and no presets, and
 * throws on reading a band level or preset it was not given. This gives it a device's five-band
 * equalizer: levels -1500..1500 mB, starting at 0, and the ten presets of the platform's own equalizer
 * with their band gains. The levels and the current preset it is set to are kept; a preset sets its
 * gains and a band level set by hand makes the preset custom (-1), as on a device; a level outside the
 * range is refused, so setBandLevel throws as a device's does.
 */
package host;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

@Implements(Equalizer.class)
public class HostEqualizer extends ShadowEqualizer {
    static final String[] PRESET_NAMES = {"Normal", "Classical", "Dance", "Flat", "Folk", "Heavy Metal", "Hip Hop",
            "Jazz", "Pop", "Rock"};
    /** Each preset's gain in dB for the five bands. */
    static final int[][] PRESET_GAINS = {{3, 0, 0, 0, 3}, {5, 3, -2, 4, 4}, {6, 0, 2, 4, 1}, {0, 0, 0, 0, 0},
            {3, 0, 0, 2, -1}, {4, 1, 9, 3, 0}, {5, 3, 0, 1, 3}, {4, 2, -2, 2, 5}, {-1, 2, 5, 1, -2}, {5, 3, -1, 3, 5}};

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer param) {
        ByteBuffer p = param.order(ByteOrder.nativeOrder());
        switch (p.getInt(0)) {
            case Equalizer.PARAM_LEVEL_RANGE:
                return Optional.of(shorts(-1500, 1500));
            case Equalizer.PARAM_BAND_LEVEL:
                return Optional.of(shorts(0));
            case Equalizer.PARAM_CURRENT_PRESET:
                return Optional.of(shorts(-1));
            case Equalizer.PARAM_GET_NUM_OF_PRESETS:
                return Optional.of(shorts(PRESET_NAMES.length));
            case Equalizer.PARAM_GET_PRESET_NAME:
                return Optional.of(ByteBuffer.wrap((PRESET_NAMES[p.getInt(4)] + "\0").getBytes(StandardCharsets.ISO_8859_1)));
            default:
                return super.getDefaultParameter(param);
        }
    }

    @Override
    @Implementation
    protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
        int name = ByteBuffer.wrap(param).order(ByteOrder.nativeOrder()).getInt(0);
        short setTo = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder()).getShort(0);
        if (name == Equalizer.PARAM_CURRENT_PRESET && (setTo < 0 || setTo >= PRESET_GAINS.length)
                || name == Equalizer.PARAM_BAND_LEVEL && (setTo < -1500 || setTo > 1500)) {
            return AudioEffect.ERROR_BAD_VALUE;
        }
        int status = super.native_setParameter(psize, param, vsize, value);
        if (name == Equalizer.PARAM_CURRENT_PRESET) {
            for (int band = 0; band < 5; band++) {
                set(ints(Equalizer.PARAM_BAND_LEVEL, band), shorts(PRESET_GAINS[setTo][band] * 100));
            }
        } else if (name == Equalizer.PARAM_BAND_LEVEL) {
            set(ints(Equalizer.PARAM_CURRENT_PRESET), shorts(-1));
        }
        return status;
    }

    private void set(ByteBuffer param, ByteBuffer value) {
        super.native_setParameter(param.capacity(), param.array(), value.capacity(), value.array());
    }

    private static ByteBuffer ints(int... values) {
        ByteBuffer buffer = ByteBuffer.allocate(values.length * 4).order(ByteOrder.nativeOrder());
        for (int value : values) buffer.putInt(value);
        return (ByteBuffer) buffer.rewind();
    }

    private static ByteBuffer shorts(int... values) {
        ByteBuffer buffer = ByteBuffer.allocate(values.length * 2).order(ByteOrder.nativeOrder());
        for (int value : values) buffer.putShort((short) value);
        return (ByteBuffer) buffer.rewind();
    }
}
