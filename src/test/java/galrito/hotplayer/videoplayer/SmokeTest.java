package galrito.hotplayer.videoplayer;

import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import galrito.hotplayer.videoplayer.activity.VidPlayer_AboutApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void about() {
        VidPlayer_AboutApp a = Robolectric.buildActivity(VidPlayer_AboutApp.class).setup().get();
        assertNotNull(((TextView) a.findViewById(R.id.link)).getText());
    }
}
