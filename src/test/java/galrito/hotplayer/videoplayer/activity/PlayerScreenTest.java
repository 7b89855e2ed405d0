/*
 * Robolectric tests that drive VidPlayer_MainActivity from the user's side. Each test writes three
 * generated clips under Movies and opens the player in one of two ways: as the grid does, with a
 * playlist saved in FavoritesStore plus path, count and position extras, or as another app does,
 * with a VIEW intent. It then clicks views, menu items and popup entries, advancing the main
 * looper's clock so timed work runs. Popup menus are found through the window list of
 * WindowManagerGlobal, and multi-pointer events are built for pinch zoom. The checks cover
 * playback, toolbar, navigation, favourites, resume choices, the DummyNotification start and stop,
 * and the unplayable-file dialog.
 */
package galrito.hotplayer.videoplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;


import app.database.FavoritesStore;
import app.database.NextVideoDbHelper;
import app.database.VideoDbHelper;
import app.equalizer.ui.AppPreferences;

import galrito.hotplayer.videoplayer.R;
import galrito.hotplayer.videoplayer.VidPlayer_VideosGridView;
import galrito.hotplayer.videoplayer.player.VideoPlayer;
import galrito.hotplayer.videoplayer.service.DummyNotification;

import host.HostMedia;

import java.io.File;
import java.io.FileWriter;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {
    Application app;
    /**
     * Mutable: one test narrows it with subList to build a one-video playlist.
     */
    List<File> videos = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        HostMedia.install();
        // The databases are app-wide singletons; each test starts on its own files.
        VideoDbHelper.instance = null;
        NextVideoDbHelper.instance = null;
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File folder = new File(Environment.getExternalStorageDirectory(), "Movies");
        // Three clips named clip0 to clip2, each written with different arguments, so clips can be
        // told apart by title and length.
        for (int i = 0; i < 3; i++) videos.add(HostMedia.writeMp4(new File(folder, "clip" + i + ".mp4"), 60000 + i * 1000, 20000));
    }

    /** Opens the player as the grid does, on the video at index of the saved playlist. */
    ActivityController<VidPlayer_MainActivity> fromGrid(int index) {
        // The playlist is every file in videos, in order, so index selects the matching clip.
        List<HashMap<String, String>> list = new ArrayList<>();
        for (File video : videos) {
            HashMap<String, String> entry = new HashMap<>();
            entry.put("path", video.getPath());
            list.add(entry);
        }
        FavoritesStore store = new FavoritesStore(app);
        // Clearing first makes the saved list exactly this playlist rather than one added to a
        // previous test's.
        store.clearRecent();
        store.saveRecent(list);
        new AppPreferences(app).setNextVideoPresent(true);
        Intent intent = new Intent(app, VidPlayer_MainActivity.class).putExtra("path", videos.get(index).getPath())
                .putExtra("count", videos.size()).putExtra("position", index);
        return open(intent);
    }

    ActivityController<VidPlayer_MainActivity> open(Intent intent) {
        ActivityController<VidPlayer_MainActivity> controller = Robolectric.buildActivity(VidPlayer_MainActivity.class, intent).setup();
        // Lets preparation and posted work settle for 500 ms before the caller asserts.
        idle(500);
        return controller;
    }

    static void idle(long ms) {
        // Advances the paused looper's clock and runs every task due within it; idle(5000) is what
        // moves playback to 0:05 in the first test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void click(VidPlayer_MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle(100);
    }

    static void menu(VidPlayer_MainActivity activity, int id) {
        // Runs the item's action directly, without opening the toolbar's overflow.
        activity.player.getToolbar().getMenu().performIdentifierAction(id, 0);
        idle(100);
    }

    /** Clicks the item of the open popup menu that has the title. */
    static void popupItem(String title) throws Exception {
        // Popup menus live in their own windows, so every root view known to WindowManagerGlobal
        // is searched by reflection.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        for (Object root : (List<?>) global.getMethod("getWindowViews").invoke(instance)) {
            ListView list = find((View) root, ListView.class);
            // The null check in the loop condition skips windows that hold no ListView.
            for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
                if (title.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                    // Clicks the row's child view at the same index, which assumes the matching
                    // row is laid out.
                    list.performItemClick(list.getChildAt(i), i, list.getAdapter().getItemId(i));
                    idle(100);
                    return;
                }
            }
        }
        // Failing loudly here shows a missing entry as a named error instead of a later assertion.
        throw new AssertionError("No popup item " + title);
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Depth-first and root first, returning the first match or null when no view in the tree
        // has the type.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    static void back(VidPlayer_MainActivity activity) {
        // The navigation button is taken to be the first ImageButton found depth-first in the
        // toolbar.
        find(activity.player.getToolbar(), ImageButton.class).performClick();
        idle(100);
    }

    static MotionEvent touch(int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        // Pointer ids equal their indexes and every pointer sits at y 200, so only x varies;
        // touch(ACTION_MOVE, 50, 250) gives two pointers 200 px apart.
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 200;
        }
        return MotionEvent.obtain(0, 0, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Opens the player as another app does, with a VIEW intent of a file or content uri. */
    ActivityController<VidPlayer_MainActivity> view(Uri uri) {
        // A VIEW intent carries no playlist extras, so this opens the player as another app would.
        return open(new Intent(Intent.ACTION_VIEW, uri));
    }

    /** A MediaStore row for a new video; the file is written where its _data says. */
    Uri mediaStoreVideo(String name) throws Exception {
        ContentValues values = new ContentValues();
        values.put("relative_path", "Movies/Shared/");
        values.put("_display_name", name);
        values.put("mime_type", "video/mp4");
        Uri uri = app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // The provider picks the file path, so _data is queried and the clip is written there,
        // making the content uri point at a real file.
        try (Cursor cursor = app.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            cursor.moveToFirst();
            HostMedia.writeMp4(new File(cursor.getString(0)), 90000, 4096);
        }
        return uri;
    }

    @Test
    public void playsWithControlsSeekAndPausesOnFocusLossAndNoise() {
        ActivityController<VidPlayer_MainActivity> controller = fromGrid(0);
        VidPlayer_MainActivity activity = controller.get();
        VideoPlayer player = activity.player;
        assertEquals("clip0.mp4", player.getToolbar().getTitle());
        // The first service started by the player is expected to be the foreground start for
        // DummyNotification.
        Intent notification = shadowOf(app).getNextStartedService();
        assertEquals("action.mainstartforeground", notification.getAction());
        // The service is driven by hand with the captured intent, and the same controller later
        // takes the stop intent.
        ServiceController<DummyNotification> service = Robolectric.buildService(DummyNotification.class, notification).create().startCommand(0, 1);
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        // Opening prepares the video without starting it, with the controls shown.
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, player.controlsView.getVisibility());
        assertEquals("1:00", ((TextView) activity.findViewById(R.id.player_duration)).getText().toString());

        click(activity, R.id.player_play);
        assertTrue(player.isPlaying());
        click(activity, R.id.player_play);
        assertFalse(player.isPlaying());
        click(activity, R.id.player_play);
        // Five seconds of play reach 0:05 and also let the controls hide themselves.
        idle(5000);
        assertEquals("0:05", ((TextView) activity.findViewById(R.id.player_position)).getText().toString());
        assertEquals(View.GONE, player.controlsView.getVisibility());

        player.performClick();
        idle(100);
        assertEquals(View.VISIBLE, player.controlsView.getVisibility());
        SeekBar seek = activity.findViewById(R.id.player_seek);
        // The listener is called directly with fromUser true to seek to 30000 ms.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 30000, true);
        idle(100);
        assertTrue(player.getCurrentPosition() >= 30000);

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // A transient focus loss pauses and a later focus gain resumes; the noisy broadcast below
        // only pauses.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(player.isPlaying());
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(player.isPlaying());
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle(100);
        assertFalse(player.isPlaying());

        back(activity);
        controller.pause().stop().destroy();
        // After the activity is destroyed, the next started service intent is the stop, and it
        // must end the foreground state.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isForegroundStopped());
    }

    GridView favouritesGrid() {
        // A fresh grid is built on each call, so its count reflects the favourites stored at that
        // moment.
        VidPlayer_VideosGridView grid = Robolectric.buildActivity(VidPlayer_VideosGridView.class,
                new Intent(app, VidPlayer_VideosGridView.class).putExtra("name", "Favorite@#video")).setup().get();
        idle(500);
        return grid.findViewById(R.id.galleryGridView);
    }

    @Test
    public void favouriteAddsAndRemovesTheVideo() {
        VidPlayer_MainActivity activity = fromGrid(1).get();
        FavoritesStore store = new FavoritesStore(app);
        assertFalse(store.isFavorite(videos.get(1).getPath()));
        menu(activity, R.id.favrt);
        assertEquals("Added to Favorite", ShadowToast.getTextOfLatestToast());
        assertEquals(1, favouritesGrid().getCount());
        // The same menu item toggles: the second use removes the video and sets the removed flag.
        menu(activity, R.id.favrt);
        assertTrue(new AppPreferences(app).isRemovedFromFavorites());
        assertEquals(0, favouritesGrid().getCount());
    }

    @Test
    public void speedMenuSetsThePlayingSpeed() throws Exception {
        VidPlayer_MainActivity activity = view(Uri.fromFile(videos.get(2))).get();
        click(activity, R.id.player_play);
        menu(activity, R.id.speed_control);
        // The controls stay locked while the speed popup is open and unlock once a speed is
        // chosen.
        assertTrue(activity.player.controlsLocked);
        popupItem("1.50X");
        assertEquals("1.50X", activity.player.getToolbar().getMenu().findItem(R.id.speed_control).getTitle().toString());
        assertEquals(1.5f, activity.player.mediaPlayer.getPlaybackParams().getSpeed(), 0f);
        assertFalse(activity.player.controlsLocked);
    }

    @Test
    public void resumesFromTheSavedPositionOrRestarts() throws Exception {
        ActivityController<VidPlayer_MainActivity> first = fromGrid(0);
        // Nothing has been saved for this clip yet, so the resume item is hidden.
        assertFalse(first.get().player.getToolbar().getMenu().findItem(R.id.resume_btn).isVisible());
        click(first.get(), R.id.player_play);
        // Plays for 25 s so the position kept when the player closes passes the resume threshold.
        idle(25000);
        back(first.get());
        assertTrue(first.get().isFinishing());
        first.pause().stop().destroy();

        VidPlayer_MainActivity activity = fromGrid(0).get();
        // Reopening starts at 0; the saved position is used only after a choice from the resume
        // popup.
        assertEquals(0, activity.player.getCurrentPosition());
        assertTrue(activity.player.getToolbar().getMenu().findItem(R.id.resume_btn).isVisible());
        menu(activity, R.id.resume_btn);
        popupItem("Resume from STOP");
        assertTrue(activity.player.getCurrentPosition() >= 25000);
        menu(activity, R.id.resume_btn);
        popupItem("Restart Video");
        assertEquals(0, activity.player.getCurrentPosition());
    }

    @Test
    public void previousAndNextFollowTheSavedPlaylist() throws Exception {
        VidPlayer_MainActivity activity = fromGrid(1).get();
        View previous = activity.findViewById(R.id.player_previous), next = activity.findViewById(R.id.player_next);
        assertEquals(View.VISIBLE, next.getVisibility());
        assertTrue(previous.isEnabled() && next.isEnabled());
        click(activity, R.id.player_play);
        menu(activity, R.id.speed_control);
        // A non-default speed is set so the check after moving to the next clip shows the speed is
        // reset.
        popupItem("0.50X");

        click(activity, R.id.player_next);
        assertEquals("clip2.mp4", activity.player.getToolbar().getTitle());
        assertTrue(activity.player.isPlaying());
        assertEquals("1.00X", activity.player.getToolbar().getMenu().findItem(R.id.speed_control).getTitle().toString());
        assertEquals(1f, activity.player.mediaPlayer.getPlaybackParams().getSpeed(), 0f);
        // Index 2 is the end of the three-clip playlist, so next is disabled.
        assertFalse(next.isEnabled());
        click(activity, R.id.player_previous);
        // Two steps back from clip2 reach clip0, the start, which disables previous and enables
        // next again.
        click(activity, R.id.player_previous);
        assertEquals("clip0.mp4", activity.player.getToolbar().getTitle());
        assertFalse(previous.isEnabled());
        assertTrue(next.isEnabled());
    }

    @Test
    public void zoomModeTurnsOnAndOff() throws Exception {
        VidPlayer_MainActivity activity = view(mediaStoreVideo("shared.mp4")).get();
        // For a content uri the player resolves a real file path, and the title is that file's
        // name.
        assertEquals(new File(activity.videoPath).getName(), activity.player.getToolbar().getTitle());
        assertTrue(new File(activity.videoPath).isFile());
        View zoomButton = activity.findViewById(R.id.zoom_btn), video = activity.findViewById(R.id.player_texture);
        click(activity, R.id.player_zoom);
        assertEquals(View.VISIBLE, zoomButton.getVisibility());

        activity.player.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        // ACTION_POINTER_DOWN with index 1 in the pointer-index bits marks the second finger
        // landing.
        activity.player.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200));
        activity.player.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 250));
        // The fingers spread from 100 px apart at pointer down to 300 px apart, which must leave
        // the video scaled to 1.5.
        activity.player.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 300));
        assertEquals(1.5f, video.getScaleX(), 0.01f);

        // Leaving zoom mode hides the button and restores a scale of 1.
        click(activity, R.id.zoom_btn);
        assertEquals(View.GONE, zoomButton.getVisibility());
        assertEquals(1f, video.getScaleX(), 0f);
        assertEquals("Zooming finished", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unplayableFileShowsTheDialogWhoseOkClosesThePlayerAsBackDoesWithStorageRefused() throws Exception {
        // A text file with an mp4 name gives the player a file it cannot play.
        File text = new File(videos.get(0).getParentFile(), "broken.mp4");
        try (FileWriter writer = new FileWriter(text)) {
            writer.write("not a video");
        }
        VidPlayer_MainActivity activity = view(Uri.fromFile(text)).get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Sorry !! This video can't be played", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(activity.isFinishing());

        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VidPlayer_MainActivity refused = fromGrid(0).get();
        // Denial is delivered through the permission callback by hand; the player must still
        // handle the favourite action and back.
        refused.onRequestPermissionsResult(10, new String[2], new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        menu(refused, R.id.favrt);
        refused.onBackPressed();
        assertTrue(refused.isFinishing());
    }

    @Test
    public void navButtonsDisableAtTheEndsAndResumeShowsPastTwentySeconds() {
        VidPlayer_MainActivity last = fromGrid(2).get();
        assertTrue(last.findViewById(R.id.player_previous).isEnabled());
        assertFalse(last.findViewById(R.id.player_next).isEnabled());
        // A one-video playlist leaves no neighbour on either side, so both buttons are disabled.
        videos = videos.subList(0, 1);
        VidPlayer_MainActivity only = fromGrid(0).get();
        assertFalse(only.findViewById(R.id.player_previous).isEnabled());
        assertFalse(only.findViewById(R.id.player_next).isEnabled());

        FavoritesStore store = new FavoritesStore(app);
        store.savePosition(videos.get(0).getPath(), 20000);
        // The resume item needs a saved position above 20000 ms: 20000 keeps it hidden, while
        // 20001 shows it.
        assertFalse(fromGrid(0).get().player.getToolbar().getMenu().findItem(R.id.resume_btn).isVisible());
        store.savePosition(videos.get(0).getPath(), 20001);
        assertTrue(fromGrid(0).get().player.getToolbar().getMenu().findItem(R.id.resume_btn).isVisible());
    }
}
