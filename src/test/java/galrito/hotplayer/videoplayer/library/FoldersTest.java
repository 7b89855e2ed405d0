/*
 * Drives the folder list screen under Robolectric against videos that the host helpers place under
 * a temporary storage root. It checks that folders load only once storage permission is granted,
 * and that they are ordered by their newest video. It also checks that tapping a folder opens its
 * video grid for a result, and that the list reloads when that result comes back. Other tests
 * cover the column count shared with the grid, the floating menu, the options menu and the
 * permission rationale dialog. Every test starts from the same three videos in two folders.
 */
package galrito.hotplayer.videoplayer.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.view.menu.MenuBuilder;

import app.database.NextVideoDbHelper;
import app.database.VideoDbHelper;
import galrito.hotplayer.videoplayer.R;
import galrito.hotplayer.videoplayer.VidPlayer_VideoFolders;
import galrito.hotplayer.videoplayer.VidPlayer_VideosGridView;
import galrito.hotplayer.videoplayer.activity.VidPlayer_AboutApp;
import galrito.hotplayer.videoplayer.activity.VidPlayer_ThemeSelector;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FoldersTest {
    /**
     * Both storage permissions are granted or refused together, and the screen reports them under
     * request code 1.
     */
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Gives each test a fresh directory as storage root, so video files from one test never show
     * up in another.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void videos() throws Exception {
        HostMedia.install();
        // Clearing both static helper instances makes the next use create them again, instead of
        // reusing one left over from an earlier test's application.
        VideoDbHelper.instance = null;
        NextVideoDbHelper.instance = null;
        // Runs each AsyncTask's background part at once on the submitting thread, so a single
        // idle() then delivers its result to the main thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        HostVideos.useStorage(tmp.getRoot());
        // The rising last arguments give c.mp4 the largest value, so its folder, Movies, is
        // expected ahead of DCIM.
        HostVideos.add(RuntimeEnvironment.getApplication(), "DCIM", "a.mp4", 20000, 1_700_000_100L);
        HostVideos.add(RuntimeEnvironment.getApplication(), "Movies", "b.mp4", 30000, 1_700_000_200L);
        HostVideos.add(RuntimeEnvironment.getApplication(), "Movies", "c.mp4", 40000, 1_700_000_300L);
    }

    /**
     * Runs every task queued on the main looper, including AsyncTask results posted there, without
     * advancing the clock.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Measuring and laying out at full-screen size makes the grid create its child views. The
     * holder comes from the child's tag, so the index counts visible children, which matches
     * adapter positions only while the grid is scrolled to the top.
     */
    static VidPlayer_VideoFolders.FolderAdapter.ViewHolder row(GridView grid, int row) {
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        return (VidPlayer_VideoFolders.FolderAdapter.ViewHolder) grid.getChildAt(row).getTag();
    }

    @Test
    public void foldersAfterPermissionNewestFirstAndTapOpensGrid() throws Exception {
        // setup() runs create through resume; with no permission granted yet, the screen asks for
        // it instead of loading folders.
        VidPlayer_VideoFolders folders = Robolectric.buildActivity(VidPlayer_VideoFolders.class).setup().get();
        ShadowActivity shadow = shadowOf(folders);
        assertEquals(1, shadow.getLastRequestedPermission().requestCode);
        // Robolectric never answers a permission request, so the test grants in the shadow and
        // delivers the result itself; 0 is PERMISSION_GRANTED.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        folders.onRequestPermissionsResult(1, STORAGE, new int[]{0, 0});
        idle();
        GridView grid = folders.findViewById(R.id.galleryFolderGridView);
        // Three videos in two folders give two rows: Movies with b and c, DCIM with a.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Movies", row(grid, 0).titleText.getText().toString());
        assertEquals("2 videos", row(grid, 0).countText.getText().toString());
        assertEquals("DCIM", row(grid, 1).titleText.getText().toString());
        assertEquals("1 video", row(grid, 1).countText.getText().toString());

        // Row 1 is DCIM; the grid is started for a result under code 200, with the folder name in
        // the "name" extra.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        ShadowActivity.IntentForResult opened = shadow.getNextStartedActivityForResult();
        assertEquals(VidPlayer_VideosGridView.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals("DCIM", opened.intent.getStringExtra("name"));
        assertEquals(200, opened.requestCode);

        // These videos are added while the grid is open. Only the RESULT_OK (-1) coming back below
        // makes the folder screen load again.
        HostVideos.add(folders, "DCIM", "d.mp4", 20000, 1_700_000_400L);
        HostVideos.add(folders, "Pictures", "e.mp4", 20000, 1_700_000_500L);
        shadow.receiveResult(opened.intent, -1, null);
        idle();
        // Pictures now holds the newest video and comes first. Row 2 is Movies, still with b and
        // c.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("Pictures", row(grid, 0).titleText.getText().toString());
        assertEquals("2 videos", row(grid, 2).countText.getText().toString());
    }

    /**
     * Keeps the controller so a test can fetch the new instance after the activity is recreated.
     */
    ActivityController<VidPlayer_VideoFolders> screen;

    /**
     * Granting before setup lets the screen load folders straight away without any request; idle()
     * then lets that load finish.
     */
    VidPlayer_VideoFolders granted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        screen = Robolectric.buildActivity(VidPlayer_VideoFolders.class).setup();
        idle();
        return screen.get();
    }

    @Test
    public void gridColumnsKeptAndTakenByFolders() {
        VidPlayer_VideoFolders folders = granted();
        GridView grid = folders.findViewById(R.id.galleryFolderGridView);
        // Three columns is the default before any choice is made in the grid screen.
        assertEquals(3, grid.getNumColumns());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult opened = shadowOf(folders).getNextStartedActivityForResult();
        // Builds the grid from the exact intent the folder screen sent, as the system would.
        VidPlayer_VideosGridView videos = Robolectric.buildActivity(VidPlayer_VideosGridView.class, opened.intent).setup().get();
        idle();
        // The menu hides the item that matches the current column count.
        assertFalse(videos.optionsMenu.findItem(R.id.three_column).isVisible());
        // Each pair is a menu item id and the column count it should give. After each pick its own
        // item is hidden and the three-column item shows again.
        for (int[] pick : new int[][]{{R.id.four_column, 4}, {R.id.two_column, 2}}) {
            shadowOf(videos).clickMenuItem(pick[0]);
            idle();
            assertEquals(pick[1], videos.gridView.getNumColumns());
            assertFalse(videos.optionsMenu.findItem(pick[0]).isVisible());
            assertTrue(videos.optionsMenu.findItem(R.id.three_column).isVisible());
        }
        videos.onBackPressed();
        assertTrue(videos.isFinishing());
        // Once the result is delivered, the folder grid takes up the last choice made in the video
        // grid (2 columns) and keeps both folders.
        shadowOf(folders).receiveResult(opened.intent, -1, null);
        idle();
        assertEquals(2, grid.getNumColumns());
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void floatingMenuAndOptionsMenu() {
        VidPlayer_VideoFolders folders = granted();
        ShadowActivity shadow = shadowOf(folders);
        folders.fabExpand.performClick();
        // The 200 ms idle lets the menu's delayed work and animations run before visibility is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, folders.settingLayout.getVisibility());
        assertEquals(View.VISIBLE, folders.favoriteLayout.getVisibility());
        // With the menu open, back only closes it and the activity stays.
        folders.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(folders.isFinishing());
        assertEquals(View.INVISIBLE, folders.favoriteLayout.getVisibility());
        assertEquals(View.INVISIBLE, folders.settingLayout.getVisibility());

        folders.fabExpand.performClick();
        // Favourites reuses the grid screen with the special name "Favorite@#video" under request
        // code 202, and the menu closes on the way.
        folders.favoriteLayout.performClick();
        ShadowActivity.IntentForResult favourites = shadow.getNextStartedActivityForResult();
        assertEquals("Favorite@#video", favourites.intent.getStringExtra("name"));
        assertEquals(202, favourites.requestCode);
        assertFalse(folders.menuOpen);

        folders.fabExpand.performClick();
        folders.settingLayout.performClick();
        ShadowActivity.IntentForResult themes = shadow.getNextStartedActivityForResult();
        assertEquals(VidPlayer_ThemeSelector.class.getName(), themes.intent.getComponent().getClassName());
        assertEquals(201, themes.requestCode);
        // Storing theme 2 and then returning RESULT_OK from the theme screen makes the folder
        // screen recreate itself. The controller then holds a new instance, so the test switches
        // both references to it.
        folders.settings.preferences.edit().putInt("Theme", 2).apply();
        shadow.receiveResult(themes.intent, -1, null);
        idle();
        assertNotSame(folders, screen.get());
        folders = screen.get();
        shadow = shadowOf(folders);
        // getThemeResId is not public, so it is called by reflection; theme 2 maps to
        // GalleyTheme2.
        assertEquals(R.style.GalleyTheme2, (int) ReflectionHelpers.callInstanceMethod(folders, "getThemeResId"));
        idle();

        Menu menu = new MenuBuilder(folders);
        folders.onCreateOptionsMenu(menu);
        // On a fresh install the rate item stays hidden. Moving firstTime back two days (2 ×
        // 86,400,000 ms) makes the next menu show it.
        assertFalse(menu.findItem(R.id.menu_item_rate).isVisible());
        folders.prefs.edit().putLong("firstTime", System.currentTimeMillis() - 2 * 86_400_000L).apply();
        menu = new MenuBuilder(folders);
        folders.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.menu_item_rate).isVisible());
        folders.onOptionsItemSelected(menu.findItem(R.id.menu_item_rate));
        assertEquals("market://details?id=galrito.hotplayer.videoplayer", shadow.getNextStartedActivity().getDataString());
        folders.onOptionsItemSelected(menu.findItem(R.id.about));
        assertEquals(VidPlayer_AboutApp.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        folders.onOptionsItemSelected(menu.findItem(R.id.share_app));
        // Sharing goes through a chooser, so the text lives on the inner intent under
        // EXTRA_INTENT.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=galrito.hotplayer.videoplayer"));
        folders.onOptionsItemSelected(menu.findItem(R.id.more_app));
        assertTrue(shadow.getNextStartedActivity().getDataString().contains("search?q=pub:"));
        folders.onOptionsItemSelected(menu.findItem(R.id.privacy_policy));
        assertEquals("privacy.example", shadow.getNextStartedActivity().getData().getHost());
        folders.onOptionsItemSelected(menu.findItem(R.id.changetheme));
        assertEquals(201, shadow.getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void refusedPermissionShowsDialogWhoseGrantAsksAgain() {
        VidPlayer_VideoFolders folders = Robolectric.buildActivity(VidPlayer_VideoFolders.class).setup().get();
        // With a rationale due and both permissions denied, the screen shows an explanation
        // dialog, and its positive button requests the permission again under code 1.
        shadowOf(folders.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        folders.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Storage permission", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.PermissionsRequest again = shadowOf(folders).getLastRequestedPermission();
        assertEquals(1, again.requestCode);
        assertEquals(STORAGE[0], again.requestedPermissions[0]);
    }
}
