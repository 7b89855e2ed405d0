/*
 * Gives each service test two media files saved as the recent playlist, storage granted and
 * database helpers reset. Helpers open the player as the grid does, wait on the main looper, pick
 * out starts of one service, and check that a service handed playback back at the right place.
 * Time passes only through idle(), so each position check depends on the milliseconds idled.
 */
package galrito.hotplayer.videoplayer.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import app.database.FavoritesStore;
import app.database.NextVideoDbHelper;
import app.database.VideoDbHelper;
import app.equalizer.ui.AppPreferences;

import galrito.hotplayer.videoplayer.activity.VidPlayer_MainActivity;

import host.HostMedia;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Two videos saved as the grid's playlist, and the player and services run as the app starts them. */
abstract class ServiceTestBase {
    Application app;
    List<String> videos = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        HostMedia.install();
        // Static singletons are dropped so the next use builds a new one instead of reusing one
        // from an earlier test.
        VideoDbHelper.instance = null;
        NextVideoDbHelper.instance = null;
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<HashMap<String, String>> list = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File file = new File(Environment.getExternalStorageDirectory(), "Movies/clip" + i + ".mp4");
            // Writes Movies/clip0.mp4 with 60000 and Movies/clip1.mp4 with 61000, keeping each
            // path in videos by index.
            videos.add(HostMedia.writeMp4(file, 60000 + i * 1000, 4096).getPath());
            HashMap<String, String> entry = new HashMap<>();
            entry.put("path", videos.get(i));
            list.add(entry);
        }
        // The two path-only entries are saved as the recent list, in the order videos holds them.
        new FavoritesStore(app).saveRecent(list);
        new AppPreferences(app).setNextVideoPresent(true);
    }

    /** Opens the player on the first playlist video, as the grid does, and lets it play for 4 s. */
    VidPlayer_MainActivity playFromGrid() {
        VidPlayer_MainActivity activity = open(new Intent(app, VidPlayer_MainActivity.class)
                .putExtra("path", videos.get(0)).putExtra("position", 0).putExtra("count", 2));
        activity.findViewById(galrito.hotplayer.videoplayer.R.id.player_play).performClick();
        // Play plus 4000 ms idled, so handoffs from here start near 4000.
        idle(4000);
        return activity;
    }

    VidPlayer_MainActivity open(Intent intent) {
        VidPlayer_MainActivity activity = Robolectric.buildActivity(VidPlayer_MainActivity.class, intent).setup().get();
        // 500 ms of looper time lets work posted during creation run before callers read the
        // activity.
        idle(500);
        return activity;
    }

    /** The player a service handed back to opens on the first playlist video, at the position reached. */
    void assertPlayerReopenedAt(int reached) {
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(VidPlayer_MainActivity.class.getName(), back.getComponent().getClassName());
        VidPlayer_MainActivity again = open(back);
        assertEquals(videos.get(0), again.videoPath);
        // An exact match: the handoff must bring back the position reached.
        assertEquals(reached, again.player.getCurrentPosition());
        assertEquals(Integer.valueOf(0), again.playlistIndex);
        assertEquals(2, again.playlistCount);
    }

    /** The next start of the given service, skipping starts of the others. */
    Intent nextStart(Class<? extends Service> service) {
        Intent intent;
        // Pops started services until one of the wanted class; starts of other services are
        // consumed and lost, and if none matches, the queue runs out and the null intent throws.
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(service.getName()));
        return intent;
    }

    static void idle(long ms) {
        // Advances the main looper's clock by ms and runs each task that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
