/*
 * Robolectric tests of the equalizer screen against EqualizerHelper's static effects and the
 * values kept in AppPreferences. The first test opens the player on a generated clip, reaches the
 * screen through the player's equalizer button, and checks that the switch, a band bar, the bass
 * bar and a preset label each change both the live effects and the saved progress. It then reopens
 * the screen to see them restored. The second opens the screen directly with a saved preset and
 * checks that only band bars move the selection back to Custom.
 */
package app.equalizer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.audiofx.Equalizer;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.database.NextVideoDbHelper;
import app.database.VideoDbHelper;
import galrito.hotplayer.videoplayer.R;
import galrito.hotplayer.videoplayer.activity.VidPlayer_MainActivity;

import host.HostMedia;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EqualizerActivityTest {
    /**
     * Built on the application context, so it reads and writes the same preferences the activities
     * use.
     */
    private final AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());

    @After
    public void releaseEffects() {
        // EqualizerHelper's effects are static and outlive a test.
        EqualizerHelper.releaseEffects();
        // The session id is static too; resetting it keeps one test's value from satisfying
        // another's assertion.
        EqualizerHelper.audioSessionId = 0;
    }

    @Test
    public void equalizerFromThePlayerChangesTheSessionsEffects() throws Exception {
        HostMedia.install();
        // The database helpers are singletons; clearing them makes the player open fresh ones.
        VideoDbHelper.instance = null;
        NextVideoDbHelper.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        // The player reads a file on external storage, so both storage permissions are granted
        // first.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File video = HostMedia.writeMp4(new File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4"), 60000, 4096);
        VidPlayer_MainActivity player = Robolectric.buildActivity(VidPlayer_MainActivity.class,
                new Intent(app, VidPlayer_MainActivity.class).putExtra("path", video.getPath()).putExtra("count", 1)).setup().get();
        // Runs the main-looper work the player posted during setup before the equalizer is opened.
        shadowOf(Looper.getMainLooper()).idle();
        EqualizerActivity screen = fromPlayer(player);
        // The screen binds the effects to the session of the player that opened it.
        assertEquals(player.player.mediaPlayer.getAudioSessionId(), EqualizerHelper.audioSessionId);
        SwitchCompat onOff = screen.findViewById(R.id.equalizer_switch);
        assertFalse(onOff.isChecked());
        assertFalse(EqualizerHelper.equalizer.getEnabled());
        // Custom is selected and nothing is saved yet, so the bands stay flat.
        assertEquals(0, EqualizerHelper.equalizer.getBandLevel((short) 2));

        onOff.performClick();
        assertTrue(prefs.isEqualizerOn());
        assertTrue(EqualizerHelper.equalizer.getEnabled() && EqualizerHelper.bassBoost.getEnabled());
        assertEquals("ON", ((TextView) screen.findViewById(R.id.equalizer_status)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.equalizer_hint).getVisibility());

        SeekBar band = touch(screen, R.id.equalizer_band1, 0.8f);
        // Band bars are offset by 1500: a progress of 2000 gives a band level of 500, and the raw
        // progress is what gets saved.
        assertEquals(band.getProgress() - 1500, EqualizerHelper.equalizer.getBandLevel((short) 1));
        assertEquals(band.getProgress(), (int) prefs.getProgressBar((short) 1));
        SeekBar bass = touch(screen, R.id.equalizer_bass, 0.5f);
        // Bass strength is ten times the bar progress, e.g. progress 50 gives strength 500; the
        // bass value is saved under index 5, after bands 0 to 4.
        assertEquals(bass.getProgress() * 10, EqualizerHelper.bassBoost.getRoundedStrength());
        assertEquals(bass.getProgress(), (int) prefs.getProgressBar((short) 5));
        // Confirms both touches moved off the zero defaults, so the equalities above are not met
        // trivially.
        assertTrue(band.getProgress() > 1500 && bass.getProgress() > 0);

        TextView rock = presetLabel(screen, 10);
        // Label 10 names preset 9: label n shows preset n - 1, since label 0 is Custom.
        assertEquals(EqualizerHelper.equalizer.getPresetName((short) 9), rock.getText().toString());
        rock.performClick();
        assertEquals(10, (int) prefs.getEqualizerPos());
        // A separate Equalizer on session 0 supplies the reference levels for preset 9; it is
        // released once compared.
        Equalizer preset = new Equalizer(0, 99);
        preset.usePreset((short) 9);
        for (short b = 0; b < 5; b++) {
            assertEquals(preset.getBandLevel(b), EqualizerHelper.equalizer.getBandLevel(b));
            // The saved progress is the band level plus 1500, the inverse of the bar mapping
            // above.
            assertEquals(preset.getBandLevel(b) + 1500, (int) prefs.getProgressBar(b));
        }
        preset.release();

        // Opened again, the screen shows what was kept.
        EqualizerActivity again = fromPlayer(player);
        assertTrue(((SwitchCompat) again.findViewById(R.id.equalizer_switch)).isChecked());
        assertEquals(bass.getProgress(), ((SeekBar) again.findViewById(R.id.equalizer_bass)).getProgress());
        assertTrue(highlighted(presetLabel(again, 10)));
    }

    @Test
    public void touchingABandSelectsCustomButTheBassBarDoesNot() {
        // Writes preset 4 straight into the backing preferences before the screen reads them.
        prefs.preferences.edit().putInt("EqualizerPos", 4).apply();
        EqualizerActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), EqualizerActivity.class)
                .putExtra("audioSessionId", 42));
        assertTrue(highlighted(presetLabel(screen, 4)));

        // The bass bar leaves the selected preset alone.
        touch(screen, R.id.equalizer_bass, 0.3f);
        assertEquals(4, (int) prefs.getEqualizerPos());
        assertTrue(highlighted(presetLabel(screen, 4)));

        // A band bar switches to Custom, both in preferences and in
        // EqualizerHelper.selectedPreset, and moves the highlight.
        touch(screen, R.id.equalizer_band3, 0.3f);
        assertEquals(0, (int) prefs.getEqualizerPos());
        assertEquals(0, EqualizerHelper.selectedPreset);
        assertTrue(highlighted(presetLabel(screen, 0)));
        assertFalse(highlighted(presetLabel(screen, 4)));
    }

    private static EqualizerActivity fromPlayer(VidPlayer_MainActivity player) {
        // The click only records an intent; the screen is then built from that intent.
        player.findViewById(R.id.player_equalizer).performClick();
        return open(shadowOf(player).getNextStartedActivity());
    }

    private static EqualizerActivity open(Intent intent) {
        return Robolectric.buildActivity(EqualizerActivity.class, intent).setup().get();
    }

    private static TextView presetLabel(EqualizerActivity screen, int n) {
        // The preset labels sit inside the first child of the equalizer_presets container.
        return (TextView) ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.equalizer_presets)).getChildAt(0)).getChildAt(n);
    }

    private static boolean highlighted(TextView label) {
        // A label counts as selected when its background was created from equalize_btn_on.
        return shadowOf(label.getBackground()).getCreatedFromResId() == R.drawable.equalize_btn_on;
    }

    /** A tap at the given fraction of the bar's track. */
    private static SeekBar touch(EqualizerActivity screen, int id, float at) {
        SeekBar bar = screen.findViewById(id);
        // Example: width 500 with 20 px padding on each side and at 0.5 gives x = 20 + 0.5 * 460 =
        // 250.
        float x = bar.getPaddingLeft() + at * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        // A down and an up 50 ms apart at the bar's vertical centre form a tap at that x.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        return bar;
    }
}
