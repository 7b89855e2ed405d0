package galrito.hotplayer.videoplayer.library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.GridView;

import galrito.hotplayer.videoplayer.R;
import galrito.hotplayer.videoplayer.VidPlayer_VideoFolders;
import galrito.hotplayer.videoplayer.VidPlayer_VideosGridView;

import host.HostMedia;
import host.HostMediaScanner;
import host.HostVideos;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostMediaScanner.class)
public class FoldersTest {
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void videos() throws Exception {
        HostMedia.install();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        HostVideos.useStorage(tmp.getRoot());
        HostVideos.add(RuntimeEnvironment.getApplication(), "DCIM", "a.mp4", 20000, 1_700_000_100L);
        HostVideos.add(RuntimeEnvironment.getApplication(), "Movies", "b.mp4", 30000, 1_700_000_200L);
        HostVideos.add(RuntimeEnvironment.getApplication(), "Movies", "c.mp4", 40000, 1_700_000_300L);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static VidPlayer_VideoFolders.FolderAdapter.ViewHolder row(GridView grid, int row) {
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        return (VidPlayer_VideoFolders.FolderAdapter.ViewHolder) grid.getChildAt(row).getTag();
    }

    @Test
    public void foldersAfterPermissionNewestFirstAndTapOpensGrid() throws Exception {
        VidPlayer_VideoFolders folders = Robolectric.buildActivity(VidPlayer_VideoFolders.class).setup().get();
        ShadowActivity shadow = shadowOf(folders);
        assertEquals(1, shadow.getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        folders.onRequestPermissionsResult(1, STORAGE, new int[]{0, 0});
        idle();
        GridView grid = folders.findViewById(R.id.galleryFolderGridView);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Movies", row(grid, 0).titleText.getText().toString());
        assertEquals("2 videos", row(grid, 0).countText.getText().toString());
        assertEquals("DCIM", row(grid, 1).titleText.getText().toString());
        assertEquals("1 video", row(grid, 1).countText.getText().toString());

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        ShadowActivity.IntentForResult opened = shadow.getNextStartedActivityForResult();
        assertEquals(VidPlayer_VideosGridView.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals("DCIM", opened.intent.getStringExtra("name"));
        assertEquals(200, opened.requestCode);

        HostVideos.add(folders, "DCIM", "d.mp4", 20000, 1_700_000_400L);
        HostVideos.add(folders, "Pictures", "e.mp4", 20000, 1_700_000_500L);
        shadow.receiveResult(opened.intent, -1, null);
        idle();
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("Pictures", row(grid, 0).titleText.getText().toString());
        assertEquals("2 videos", row(grid, 2).countText.getText().toString());
    }

    @Test
    public void refusedPermissionShowsDialogWhoseGrantAsksAgain() {
        VidPlayer_VideoFolders folders = Robolectric.buildActivity(VidPlayer_VideoFolders.class).setup().get();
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
