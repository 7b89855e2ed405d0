/*
 * Feeds the start, exit and splash screens ad server reply files written by AdFiles, and checks
 * what each screen keeps. A success value other than 1 leaves every list empty and ads off, and
 * the splash moves on only by its timer. With eleven apps, all of them are kept and the first
 * entry supplies the ad ids. A server that refuses connections leaves the lists hidden while the
 * splash still goes on to the start screen.
 */
package galrito.hotplayer.videoplayer.localAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.adapter.AdConfig;

import host.AdFiles;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The three parsers of the ad server's replies: what they keep and where they stop. */
@RunWith(RobolectricTestRunner.class)
public class AdParsersTest extends LaunchTestBase {
    @Test
    public void successOtherThanOneLoadsNothingAndSplashWaitsForTimer() throws Exception {
        // Success value 2 with twelve apps, which all three screens must ignore.
        AdFiles.writeApps(dir, 2, 12);
        AdFiles.writeSplash(dir, 2, true);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        AdViewExitActivity exit = Robolectric.buildActivity(AdViewExitActivity.class).setup().get();
        grantStorage();
        Splace_Activity splash = Robolectric.buildActivity(Splace_Activity.class).setup().get();
        // Waits until each screen has read the reply and stored its success value.
        await(() -> app().successCode == 2 && exit.adSuccess == 2 && splash.successCode == 2);
        assertEquals(View.GONE, start.listLayout.getVisibility());
        assertTrue(MyApplication.adItems.isEmpty() && AdViewExitActivity.appList.isEmpty());
        assertFalse(AdConfig.enabled);
        assertEquals(View.GONE, exit.localAdLayout.getVisibility());
        assertTrue(Splace_Activity.adItems.isEmpty());
        // Only the 6 s timer moves the splash on.
        assertNull(next());
        assertEquals(StartActivity.class.getName(), nameOf(awaitNext()));
    }

    @Test
    public void fewerThanTwelveAppsAreAllShown() throws Exception {
        // Success value 1 with eleven apps, fewer than twelve.
        AdFiles.writeApps(dir, 1, 11);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        AdViewExitActivity exit = Robolectric.buildActivity(AdViewExitActivity.class).setup().get();
        await(() -> MyApplication.adItems.size() == 11 && exit.adSuccess == 1);
        // The first entry gave the ad ids, and both lists show all eleven apps.
        assertTrue(AdConfig.enabled);
        assertEquals("native-1", AdConfig.nativeId);
        assertEquals(View.VISIBLE, start.listLayout.getVisibility());
        assertEquals(11, StartActivity.appList.size());
        assertEquals(11, TapToStartActivity.adItems.size());
        assertEquals(11, AdViewExitActivity.appList.size());
        // The exit list's first entry is the package AdFiles gives to app number 11.
        assertEquals(AdFiles.packageOf(11), AdViewExitActivity.appList.get(0).packageName);
        assertEquals(View.VISIBLE, exit.localAdLayout.getVisibility());
    }

    @Test
    public void unreachableServerLeavesListsHiddenAndSplashMovesOn() throws Exception {
        // Port 0 takes a free port, and closing the socket at the end of the block leaves that
        // address with nothing listening, so connections are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            AdConfig.adServer = "http://127.0.0.1:" + closed.getLocalPort();
        }
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        AdViewExitActivity exit = Robolectric.buildActivity(AdViewExitActivity.class).setup().get();
        grantStorage();
        Robolectric.buildActivity(Splace_Activity.class).setup();
        // The splash still starts the start screen even though nothing was loaded.
        assertEquals(StartActivity.class.getName(), nameOf(awaitNext()));
        assertEquals(View.GONE, start.listLayout.getVisibility());
        assertTrue(MyApplication.adItems.isEmpty() && StartActivity.appList.isEmpty());
        assertEquals(View.GONE, exit.localAdLayout.getVisibility());
    }
}
