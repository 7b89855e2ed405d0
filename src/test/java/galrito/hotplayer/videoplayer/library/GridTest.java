/*
 * Drives the grid of one folder's videos, and the favourites list, under Robolectric on videos
 * written to a temporary storage root. The setup writes four DCIM videos and one Movies video; the
 * smallest DCIM file is expected to stay out of the grid. The tests cover newest-first order and
 * how tapping starts the player and records the folder list in FavoritesStore. They also cover the
 * ad interstitial path, search by name and path, hiding video info, and multi-selection to share,
 * favourite or delete. The last test checks that a favourites grid drops a video removed in the
 * player once the screen comes back.
 */
package galrito.hotplayer.videoplayer.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import app.adapter.AdConfig;
import app.database.NextVideoDbHelper;
import app.database.VideoDbHelper;
import app.database.FavoritesStore;
import common.utils.AppUtils;

import galrito.hotplayer.videoplayer.R;
import galrito.hotplayer.videoplayer.VidPlayer_VideosGridView;
import galrito.hotplayer.videoplayer.activity.VidPlayer_MainActivity;

import host.HostMedia;
import host.HostVideos;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GridTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    Application app;
    /**
     * Full paths returned by HostVideos.add, used to check titles, extras and files on disk.
     */
    String a, f, g, small;
    /**
     * Kept so a test can replay lifecycle steps on the open grid.
     */
    ActivityController<VidPlayer_VideosGridView> screen;

    @Before
    public void videos() throws Exception {
        app = RuntimeEnvironment.getApplication();
        HostMedia.install();
        VideoDbHelper.instance = null;
        NextVideoDbHelper.instance = null;
        // Background work runs inline, so idle() is enough to finish a query and show its rows.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        HostVideos.useStorage(tmp.getRoot());
        a = HostVideos.add(app, "DCIM", "a.mp4", 20000, 1_700_000_100L);
        // s.mp4 is one smaller than g.mp4 (15360 against 15361) and is the only DCIM video missing
        // from the three-row grid.
        small = HostVideos.add(app, "DCIM", "s.mp4", 15360, 1_700_000_150L);
        g = HostVideos.add(app, "DCIM", "g.mp4", 15361, 1_700_000_200L);
        f = HostVideos.add(app, "DCIM", "f.mp4", 25000, 1_700_000_300L);
        HostVideos.add(app, "Movies", "b.mp4", 30000, 1_700_000_400L);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the grid for a folder name, the same way the folder screen's intent does.
     */
    VidPlayer_VideosGridView open(String name) {
        Intent intent = new Intent(app, VidPlayer_VideosGridView.class).putExtra("name", name);
        screen = Robolectric.buildActivity(VidPlayer_VideosGridView.class, intent).setup();
        VidPlayer_VideosGridView grid = screen.get();
        idle();
        return grid;
    }

    /**
     * Lays the grid out at full-screen size so its children exist, then reads a visible child's
     * holder from its tag.
     */
    static VidPlayer_VideosGridView.VideoGridAdapter.ViewHolder row(VidPlayer_VideosGridView grid, int row) {
        grid.gridView.measure(1080, 1920);
        grid.gridView.layout(0, 0, 1080, 1920);
        return (VidPlayer_VideosGridView.VideoGridAdapter.ViewHolder) grid.gridView.getChildAt(row).getTag();
    }

    static String title(VidPlayer_VideosGridView grid, int row) {
        return row(grid, row).titleText.getText().toString();
    }

    @Test
    public void folderVideosNewestFirstTapPlaysFromThere() {
        VidPlayer_VideosGridView grid = open("DCIM");
        // The newest-first order is f, g, a, and s.mp4 is left out.
        assertEquals(3, grid.gridView.getAdapter().getCount());
        assertEquals(new File(f).getName(), title(grid, 0));
        assertEquals(AppUtils.formatSize(new File(f).length()), row(grid, 0).sizeText.getText().toString());
        assertEquals(new File(a).getName(), title(grid, 2));

        // Tapping row 1 starts the player on g at position 1 of 3.
        row(grid, 1).thumbnail.performClick();
        Intent play = shadowOf(grid).getNextStartedActivity();
        assertEquals(VidPlayer_MainActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(g, play.getStringExtra("path"));
        assertEquals(1, play.getIntExtra("position", -1));
        assertEquals(3, play.getIntExtra("count", -1));
        // The tap also stores the folder's list in display order, so index 0 is f, 1 is g and 2 is
        // a.
        FavoritesStore store = new FavoritesStore(app);
        assertEquals(f, store.getPath(0));
        assertEquals(g, store.getPath(1));
        assertEquals(a, store.getPath(2));
    }

    @Test
    public void withAdsTheClosedInterstitialOpensTheTappedVideo() {
        // AdConfig.enabled is static, so it is reset in finally to keep ads off for the other
        // tests even if an assertion fails.
        AdConfig.enabled = true;
        try {
            VidPlayer_VideosGridView grid = open("DCIM");
            // With ads on, the tap still starts the player at once; closing the interstitial
            // starts it again on the same video at position 0.
            row(grid, 0).thumbnail.performClick();
            assertEquals(f, shadowOf(grid).getNextStartedActivity().getStringExtra("path"));
            // as the SDK does when an interstitial shown for the tap closes
            grid.interstitialAd.getAdListener().onAdClosed();
            Intent play = shadowOf(grid).getNextStartedActivity();
            assertEquals(f, play.getStringExtra("path"));
            assertEquals(0, play.getIntExtra("position", -1));
        } finally {
            AdConfig.enabled = false;
        }
    }

    @Test
    public void searchByPathAndBackClearsIt() {
        VidPlayer_VideosGridView grid = open("DCIM");
        // The magnifier is a view inside the platform SearchView, found by the system resource id
        // "search_button".
        View magnifier = grid.searchView.findViewById(Resources.getSystem().getIdentifier("search_button", "id", "android"));
        assertTrue(magnifier.isShown());
        magnifier.performClick();
        assertFalse(grid.searchView.isIconified());
        // "g.m", the first three characters of g.mp4, leaves that one video.
        grid.searchView.setQuery(new File(g).getName().substring(0, 3), false);
        assertEquals(1, grid.gridView.getAdapter().getCount());
        assertEquals(new File(g).getName(), title(grid, 0));
        // The query is matched against the path as well as the name, so the folder part "/DCIM/"
        // keeps all three. "/movies/" matches none of them, and the empty-list text appears.
        grid.searchView.setQuery("/DCIM/", false);
        assertEquals(3, grid.gridView.getAdapter().getCount());
        grid.searchView.setQuery("/movies/", false);
        assertEquals(0, grid.gridView.getAdapter().getCount());
        assertEquals(View.VISIBLE, grid.noDataText.getVisibility());
        // The first back clears and collapses the search and restores the full list; only the
        // second back finishes the screen.
        grid.onBackPressed();
        assertFalse(grid.isFinishing());
        assertEquals(3, grid.gridView.getAdapter().getCount());
        assertEquals(View.GONE, grid.noDataText.getVisibility());
        assertEquals("", grid.searchView.getQuery().toString());
        assertTrue(grid.searchView.isIconified());
        grid.onBackPressed();
        assertTrue(grid.isFinishing());
    }

    @Test
    public void hideAndShowInfo() {
        VidPlayer_VideosGridView grid = open("DCIM");
        shadowOf(grid).clickMenuItem(R.id.hide_show_info);
        assertEquals(View.GONE, row(grid, 0).titleText.getVisibility());
        assertEquals(View.GONE, row(grid, 0).sizeText.getVisibility());
        // The item title is refreshed when the menu opens, so it must be opened before reading
        // "Show video info".
        grid.onMenuOpened(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, grid.optionsMenu);
        assertEquals("Show video info", grid.optionsMenu.findItem(R.id.hide_show_info).getTitle().toString());
        shadowOf(grid).clickMenuItem(R.id.hide_show_info);
        assertEquals(View.VISIBLE, row(grid, 0).titleText.getVisibility());
        assertEquals(new File(f).getName(), title(grid, 0));
    }

    @Test
    public void selectionSharesAddsFavouritesAndDeletesExactlyTheSelected() throws Exception {
        VidPlayer_VideosGridView grid = open("DCIM");
        // A long press starts action mode, and plain clicks then add to the selection instead of
        // playing; the title reads "2  items", with two spaces.
        assertTrue(row(grid, 0).thumbnail.performLongClick());
        row(grid, 2).thumbnail.performClick();
        assertEquals("2  items", grid.actionMode.getTitle().toString());

        // Shares f and a as content URIs from the file provider in selection order, so the second
        // URI reads a's bytes. Sharing ends action mode.
        grid.actionModeCallback.onActionItemClicked(grid.actionMode, grid.actionMenu.findItem(R.id.action_share));
        Intent share = shadowOf(grid).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertEquals("com.hotplayer.videoplayer.provider", uris.get(0).getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(uris.get(1))) {
            assertEquals(new File(a).length(), in.readAllBytes().length);
        }
        assertEquals(null, grid.actionMode);

        // Only g is selected, so confirming the favourite dialog marks g and leaves f unmarked.
        row(grid, 1).thumbnail.performLongClick();
        grid.actionModeCallback.onActionItemClicked(grid.actionMode, grid.actionMenu.findItem(R.id.action_favrt));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(new FavoritesStore(app).isFavorite(g));
        assertFalse(new FavoritesStore(app).isFavorite(f));

        row(grid, 0).thumbnail.performLongClick();
        row(grid, 2).thumbnail.performClick();
        assertTrue(grid.actionMenu.findItem(R.id.action_delete).isVisible());
        // Deleting f and a runs after the confirmation; the two-second idle lets delayed work
        // finish. Both files and their media entries (idOf returns -1) are gone, while g and s.mp4
        // remain.
        grid.actionModeCallback.onActionItemClicked(grid.actionMode, grid.actionMenu.findItem(R.id.action_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, grid.gridView.getAdapter().getCount());
        assertEquals(new File(g).getName(), title(grid, 0));
        assertFalse(new File(f).exists() || new File(a).exists());
        assertTrue(new File(g).exists() && new File(small).exists());
        assertEquals(-1, HostVideos.idOf(app, f));
        assertEquals(-1, HostVideos.idOf(app, a));
        assertTrue(HostVideos.idOf(app, g) > 0 && HostVideos.idOf(app, small) > 0);
    }

    @Test
    public void favouritesExistingMostRecentFirstAndRemovalInPlayerTakesItOff() {
        FavoritesStore store = new FavoritesStore(app);
        store.insertVideo("a", a, "19.5 KB", "1700000000100", 1, 0);
        store.insertVideo("f", f, "24.4 KB", "1700000000300", 1, 0);
        store.insertVideo("gone", tmp.getRoot() + "/gone.mp4", "1 MB", "1700000000400", 1, 0);
        store.insertVideo("g", g, "15.6 KB", "1700000000500", 0, 0);
        // The special folder name switches the grid to favourites and its title to "Favorites".
        VidPlayer_VideosGridView grid = open("Favorite@#video");
        assertEquals("Favorites", grid.getTitle().toString());
        assertEquals(2, grid.gridView.getAdapter().getCount());
        assertEquals("f", title(grid, 0));
        assertEquals("24.4 KB", row(grid, 0).sizeText.getText().toString());
        assertEquals("a", title(grid, 1));

        row(grid, 0).thumbnail.performClick();
        assertEquals(f, shadowOf(grid).getNextStartedActivity().getStringExtra("path"));
        // what the player does when the user takes the video out of the favourites
        new FavoritesStore(app).updateFavorite(f, "REMOVE", "0");
        // Sets the flag the grid checks when it comes back, telling it to reload.
        grid.settings.setRemovedFromFavorites(true);
        List<Runnable> queries = new ArrayList<>();
        // Queuing tasks instead of running them lets the test look at the grid while the reload's
        // query is still pending.
        ShadowPausedAsyncTask.overrideExecutor(queries::add);
        // Stop and restart replay what happens on returning from the player, which starts the
        // reload.
        screen.pause().stop().restart().start().resume();
        // While the reload's query runs, the grid keeps showing its rows.
        assertEquals(2, grid.gridView.getAdapter().getCount());
        // Running the queued query and then idling delivers its result, and f is gone from the
        // list.
        queries.forEach(Runnable::run);
        idle();
        assertEquals(1, grid.gridView.getAdapter().getCount());
        assertEquals("a", title(grid, 0));
    }
}
