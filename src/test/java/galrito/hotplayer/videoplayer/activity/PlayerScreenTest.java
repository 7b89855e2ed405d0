package galrito.hotplayer.videoplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;


import app.database.FavoritesStore;
import app.equalizer.ui.AppPreferences;

import galrito.hotplayer.videoplayer.R;
import galrito.hotplayer.videoplayer.player.VideoPlayer;
import galrito.hotplayer.videoplayer.service.DummyNotification;

import host.HostMedia;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {
    Application app;
    List<File> videos = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        HostMedia.install();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File folder = new File(Environment.getExternalStorageDirectory(), "Movies");
        for (int i = 0; i < 3; i++) videos.add(HostMedia.writeMp4(new File(folder, "clip" + i + ".mp4"), 60000 + i * 1000, 4096));
    }

    /** Opens the player as the grid does, on the video at index of the saved playlist. */
    ActivityController<VidPlayer_MainActivity> fromGrid(int index) {
        List<HashMap<String, String>> list = new ArrayList<>();
        for (File video : videos) {
            HashMap<String, String> entry = new HashMap<>();
            entry.put("path", video.getPath());
            list.add(entry);
        }
        FavoritesStore store = new FavoritesStore(app);
        store.clearRecent();
        store.saveRecent(list);
        new AppPreferences(app).setNextVideoPresent(true);
        Intent intent = new Intent(app, VidPlayer_MainActivity.class).putExtra("path", videos.get(index).getPath())
                .putExtra("count", videos.size()).putExtra("position", index);
        return open(intent);
    }

    ActivityController<VidPlayer_MainActivity> open(Intent intent) {
        ActivityController<VidPlayer_MainActivity> controller = Robolectric.buildActivity(VidPlayer_MainActivity.class, intent).setup();
        idle(500);
        return controller;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void click(VidPlayer_MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle(100);
    }

    @Test
    public void playsWithControlsSeekAndPausesOnFocusLossAndNoise() {
        VidPlayer_MainActivity activity = fromGrid(0).get();
        VideoPlayer player = activity.player;
        assertEquals("clip0.mp4", player.getToolbar().getTitle());
        Intent notification = shadowOf(app).getNextStartedService();
        assertEquals("action.mainstartforeground", notification.getAction());
        assertEquals(DummyNotification.class.getName(), notification.getComponent().getClassName());
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, player.controlsView.getVisibility());
        assertEquals("1:00", ((TextView) activity.findViewById(R.id.player_duration)).getText().toString());

        click(activity, R.id.player_play);
        assertTrue(player.isPlaying());
        idle(5000);
        assertEquals("0:05", ((TextView) activity.findViewById(R.id.player_position)).getText().toString());
        assertEquals(View.GONE, player.controlsView.getVisibility());

        player.performClick();
        idle(100);
        assertEquals(View.VISIBLE, player.controlsView.getVisibility());
        SeekBar seek = activity.findViewById(R.id.player_seek);
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 30000, true);
        idle(100);
        assertTrue(player.getCurrentPosition() >= 30000);

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(player.isPlaying());
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(player.isPlaying());
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle(100);
        assertFalse(player.isPlaying());
    }
}
