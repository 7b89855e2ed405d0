/*
 * Host stand-in for the device's MediaPlayer playback parameters: Robolectric's MediaPlayer drops what
 * setPlaybackParams is given (a native no-op) and answers getPlaybackParams with null. This shadow keeps
 * the parameters set and answers them back, as a device does. Register it with
 * @Config(shadows = HostMediaPlayer.class) or in robolectric.properties.
 */
package host;

import android.media.MediaPlayer;
import android.media.PlaybackParams;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

@Implements(MediaPlayer.class)
public class HostMediaPlayer extends ShadowMediaPlayer {
    private PlaybackParams params = new PlaybackParams().setSpeed(1f).setPitch(1f);

    @Implementation
    protected void setPlaybackParams(PlaybackParams params) {
        this.params = params;
    }

    @Implementation
    protected PlaybackParams getPlaybackParams() {
        return params;
    }
}
