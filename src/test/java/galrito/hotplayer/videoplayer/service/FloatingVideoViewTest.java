/*
 * Follows a video into the floating window service: from the player's popup button through the
 * overlay permission screen, into the service built with the handed-off intent, and back to the
 * player at the position reached. A second test drives the window directly for dragging, pausing,
 * closing and the equalizer bound to its player. Time moves only through idle(), so positions are
 * checked against the milliseconds idled.
 */
package galrito.hotplayer.videoplayer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import app.equalizer.ui.AppPreferences;
import app.equalizer.ui.EqualizerHelper;

import galrito.hotplayer.videoplayer.R;
import galrito.hotplayer.videoplayer.activity.VidPlayer_MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class FloatingVideoViewTest extends ServiceTestBase {

    /**
     * Creates the service and delivers the intent once, with start id 1.
     */
    FloatingVideoView start(Intent intent) {
        return Robolectric.buildService(FloatingVideoView.class, intent).create().startCommand(0, 1).get();
    }

    @Test
    public void popupButtonGetsOverlayPermissionPlaysOnInWindowAndExpandsBackAtPositionReached() {
        // With overlays refused, the popup tap must ask first: a dialog, then the settings screen
        // started for a result.
        ShadowSettings.setCanDrawOverlays(false);
        VidPlayer_MainActivity activity = playFromGrid();
        activity.findViewById(R.id.player_popup).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // The result code is canceled, yet with overlays now allowed the player still hands off,
        // so the permission itself decides, not the result.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        Intent handOff = nextStart(FloatingVideoView.class);
        assertEquals("action.startforeground", handOff.getAction());
        // playFromGrid played for 4000 ms, so the handed-off position must be within 300 of that.
        assertEquals(4000, handOff.getIntExtra("Duration", 0), 300);
        assertTrue(activity.isFinishing());

        FloatingVideoView service = start(handOff);
        assertTrue(service.floatView.isAttachedToWindow());
        assertTrue(service.layoutParams.width > service.layoutParams.height);
        assertTrue(service.mediaPlayer.isPlaying());
        assertEquals(103, shadowOf(service).getLastForegroundNotificationId());
        idle(3000);
        int reached = service.mediaPlayer.getCurrentPosition();
        // 3000 ms more after a handoff near 4000 gives about 7000, within 200.
        assertEquals(handOff.getIntExtra("Duration", 0) + 3000, reached, 200);
        View window = service.floatView;
        window.findViewById(R.id.float_expand).performClick();
        idle(100);
        assertFalse(window.isAttachedToWindow());
        assertTrue(shadowOf(service).isStoppedBySelf());

        assertPlayerReopenedAt(reached);
    }

    @Test
    public void windowDragsPausesAndClosesWithTheEqualizerBoundUntilThen() {
        new AppPreferences(app).preferences.edit().putBoolean("isEqualizerOn", true).apply();
        // Cleared first, so the check below proves the service set it from its own player.
        EqualizerHelper.audioSessionId = 0;
        // Duration 2000 starts play at 2000; Width 300 and Height 600 give a window twice as tall
        // as wide, checked within 2.
        FloatingVideoView service = start(new Intent(app, FloatingVideoView.class).setAction("action.startforeground")
                .putExtra("audioPath", videos.get(1)).putExtra("Duration", 2000).putExtra("Width", 300f).putExtra("Height", 600f));
        assertEquals(2000, service.mediaPlayer.getCurrentPosition());
        assertEquals(service.mediaPlayer.getAudioSessionId(), EqualizerHelper.audioSessionId);
        assertTrue(EqualizerHelper.equalizer.getEnabled() && EqualizerHelper.bassBoost.getEnabled());
        assertEquals(service.layoutParams.width * 2, service.layoutParams.height, 2);
        idle(100);
        View window = service.floatView;
        int y = window.getHeight() - 5;
        long now = SystemClock.uptimeMillis();
        // The drag starts 5 px inside the window's bottom-left corner and moves by (50, 80); the
        // window's x and y must equal that offset.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 55, y + 80, 0));
        assertEquals(50, ((WindowManager.LayoutParams) window.getLayoutParams()).x);
        assertEquals(80, ((WindowManager.LayoutParams) window.getLayoutParams()).y);

        window.findViewById(R.id.float_play).performClick();
        assertFalse(service.mediaPlayer.isPlaying());
        window.findViewById(R.id.float_close).performClick();
        idle(100);
        assertNull(service.mediaPlayer);
        assertFalse(window.isAttachedToWindow());
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Closing released the equalizer, and a released audio effect throws IllegalStateException
        // when used.
        assertThrows(IllegalStateException.class, () -> EqualizerHelper.equalizer.getEnabled());
        // Reset so the static session id doesn't carry into the next test.
        EqualizerHelper.audioSessionId = 0;
    }
}
