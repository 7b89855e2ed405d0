/*
 * Checks the start screen's promoted-app list, loaded from the written apps reply, and the screens
 * its start button and back press open, reading each start off the queue in order.
 */
package galrito.hotplayer.videoplayer.localAd;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import host.AdFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest extends LaunchTestBase {
    /**
     * Builds the start screen and waits until its list container is visible;
     * TapToStartActivityTest also calls it to fill StartActivity.appList.
     */
    static StartActivity loaded() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        await(() -> start.listLayout.getVisibility() == View.VISIBLE);
        return start;
    }

    @Test
    public void listShownAndTapOpensThatAppsLink() throws Exception {
        AdFiles.writeApps(dir, 1, 12);
        StartActivity start = loaded();
        // Rows are laid out after the adapter is set, so this waits for a third row before index 2
        // is tapped.
        await(() -> start.recyclerView.getChildCount() > 2);
        assertEquals(12, start.recyclerView.getAdapter().getItemCount());
        // AdFiles numbers apps from 1, so index 2 holds app 3, and its tap opens packageOf(3).
        assertEquals("Sample App 3", StartActivity.appList.get(2).title);

        start.recyclerView.getChildAt(2).performClick();
        Intent intent = next();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + AdFiles.packageOf(3), intent.getDataString());
    }

    @Test
    public void startOpensTapToStartAndBackOpensExit() throws Exception {
        AdFiles.writeApps(dir, 1, 12);
        StartActivity start = loaded();
        start.startButton.performClick();
        assertEquals(TapToStartActivity.class.getName(), nameOf(next()));
        start.onBackPressed();
        assertEquals(AdViewExitActivity.class.getName(), nameOf(next()));
    }
}
