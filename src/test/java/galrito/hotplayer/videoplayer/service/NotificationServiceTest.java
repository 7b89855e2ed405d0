/*
 * Tests the background playback service the way a user meets it, through its expanded
 * notification. Each tap inflates the notification's big view, clicks a button, and delivers the
 * resulting service start to the same service instance. Tests cover the handoff from the player
 * and back, the repeat cycle, next and previous limits on the two-video playlist, audio-focus
 * pause and resume, a missing file and a file from another app.
 */
package galrito.hotplayer.videoplayer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import galrito.hotplayer.videoplayer.R;
import galrito.hotplayer.videoplayer.activity.VidPlayer_MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest extends ServiceTestBase {
    /**
     * Kept so later starts reach the same service instance rather than a new one.
     */
    ServiceController<NotificationService> controller;

    NotificationService start(Intent intent) {
        controller = Robolectric.buildService(NotificationService.class, intent).create().startCommand(0, 1);
        // Idles 100 ms so work the start posted to the main looper runs before the service is
        // read.
        idle(100);
        return controller.get();
    }

    NotificationService start(int position, boolean fromOtherApp) {
        // Starts one of the two setup videos at 1000 ms, with count 2, so position 0 is first and
        // 1 is last.
        return start(new Intent(app, NotificationService.class).setAction("action.startforeground")
                .putExtra("audioPath", videos.get(position)).putExtra("Duration", 1000)
                .putExtra("position", position).putExtra("count", 2).putExtra("isFromOtherApp", fromOtherApp));
    }

    /** The expanded notification as the status bar shows it. */
    View expanded() {
        // Applying the RemoteViews into a new FrameLayout inflates a fresh copy on each call, so
        // each read shows the latest notification.
        return shadowOf(controller.get()).getLastForegroundNotification().bigContentView.apply(app, new FrameLayout(app));
    }

    /** Taps a button of the expanded notification; its intent reaches the service. */
    void tap(int id) {
        expanded().findViewById(id).performClick();
        // The click fired the button's pending intent into the started-service queue; nextStart
        // takes it and the controller delivers it as start 2 to the same service.
        controller.withIntent(nextStart(NotificationService.class)).startCommand(0, 2);
        idle(100);
    }

    Integer icon(int id) {
        ImageView view = expanded().findViewById(id);
        // Null when the view has no drawable, otherwise the resource id it was created from, for
        // comparison with R.drawable ids.
        return view.getDrawable() == null ? null : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void backgroundButtonPlaysOnInServiceAndReturnsToPlayerAtPositionReached() {
        VidPlayer_MainActivity activity = playFromGrid();
        activity.findViewById(R.id.player_background).performClick();
        Intent handOff = nextStart(NotificationService.class);
        assertEquals(4000, handOff.getIntExtra("Duration", 0), 300);
        assertTrue(activity.isFinishing());

        NotificationService service = start(handOff);
        assertTrue(service.mediaPlayer.isPlaying());
        idle(3000);
        tap(R.id.status_bar_play);
        assertFalse(service.mediaPlayer.isPlaying());
        // The 1000 ms idled while paused must not move the position, so reached stays near handoff
        // plus 3000.
        idle(1000);
        int reached = service.mediaPlayer.getCurrentPosition();
        assertEquals(handOff.getIntExtra("Duration", 0) + 3000, reached, 200);
        tap(R.id.status_bar_album_art);
        assertTrue(shadowOf(service).isStoppedBySelf());

        assertPlayerReopenedAt(reached);
    }

    @Test
    public void repeatCyclesWithItsIconAndNextStopsAtLastItem() {
        NotificationService service = start(0, false);
        assertEquals(1000, service.mediaPlayer.getCurrentPosition(), 200);
        assertEquals(R.drawable.loop_all_icn, (int) icon(R.id.repeat_btn));
        assertEquals(R.drawable.backward_btn_off, (int) icon(R.id.backward_btn));
        // Repeat cycles loop_all, repeat_off, repeat_on and back to loop_all; only repeat_on
        // loops, and three taps return to the start.
        tap(R.id.repeat_btn);
        assertEquals(R.drawable.repeat_off_icon, (int) icon(R.id.repeat_btn));
        tap(R.id.repeat_btn);
        assertEquals(R.drawable.repeat_on_icon, (int) icon(R.id.repeat_btn));
        assertTrue(service.mediaPlayer.isLooping());
        tap(R.id.repeat_btn);
        assertEquals(R.drawable.loop_all_icn, (int) icon(R.id.repeat_btn));
        assertFalse(service.mediaPlayer.isLooping());

        assertEquals(R.drawable.play_next_icon, (int) icon(R.id.forward_btn));
        // From position 0 of 2, forward moves to 1, the last item, which turns forward off and
        // previous on; a second forward leaves position and path unchanged.
        tap(R.id.forward_btn);
        assertEquals(1, (int) service.position);
        assertEquals(videos.get(1), service.audioPath);
        assertTrue(service.mediaPlayer.isPlaying());
        assertEquals(R.drawable.forward_btn_off, (int) icon(R.id.forward_btn));
        assertEquals(R.drawable.play_previous_icon, (int) icon(R.id.backward_btn));
        tap(R.id.forward_btn);
        assertEquals(1, (int) service.position);
        assertEquals(videos.get(1), service.audioPath);
        assertTrue(service.mediaPlayer.isPlaying());
    }

    @Test
    public void focusGainResumesOnlyWhatTheFocusLossPaused() {
        NotificationService service = start(0, false);
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(service.mediaPlayer.isPlaying());
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(service.mediaPlayer.isPlaying());

        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        // After the loss, the user's own play and pause take over, so the gain below must not
        // resume what the user paused.
        tap(R.id.status_bar_play);
        assertTrue(service.mediaPlayer.isPlaying());
        tap(R.id.status_bar_play);
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(service.mediaPlayer.isPlaying());
    }

    @Test
    public void missingFileStopsTheService() {
        NotificationService service = start(new Intent(app, NotificationService.class).setAction("action.startforeground")
                .putExtra("audioPath", videos.get(0) + ".gone"));
        assertNull(service.mediaPlayer);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void fileFromOtherAppHasNoNextOrPrevious() {
        NotificationService service = start(0, true);
        // With isFromOtherApp true neither button has an icon, and a forward tap leaves position 0
        // and the same file playing.
        assertNull(icon(R.id.forward_btn));
        assertNull(icon(R.id.backward_btn));
        tap(R.id.forward_btn);
        assertEquals(0, (int) service.position);
        assertEquals(videos.get(0), service.audioPath);
        assertTrue(service.mediaPlayer.isPlaying());
    }
}
