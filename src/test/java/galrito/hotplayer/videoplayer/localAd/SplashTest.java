/*
 * Runs the splash screen against the server folder. Refused storage finishes it, and each granted
 * case must hand off to the start screen, whether the list holds an entry, is empty, or is not
 * JSON.
 */
package galrito.hotplayer.videoplayer.localAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;

import host.AdFiles;
import host.AdServer;
import host.HostLoop;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest extends LaunchTestBase {
    @Test
    public void storageRefusedFinishes() {
        Splace_Activity splash = Robolectric.buildActivity(Splace_Activity.class).setup().get();
        assertFalse(splash.isFinishing());
        // Request code 1 with both storage permissions denied; the two-slot name array is left
        // null-filled and the results carry the refusal.
        splash.onRequestPermissionsResult(1, new String[2], new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storageGrantedLoadsListThenNoFillOpensStart() throws Exception {
        AdFiles.writeSplash(dir, 1, true);
        grantStorage();
        Splace_Activity splash = Robolectric.buildActivity(Splace_Activity.class).setup().get();
        assertEquals(StartActivity.class.getName(), nameOf(awaitNext()));
        assertTrue(splash.isFinishing());
        // The single entry writeSplash wrote, with packagename packageOf(0) and check_native true,
        // must be parsed into name and checked.
        assertEquals(1, Splace_Activity.adItems.size());
        assertEquals(AdFiles.packageOf(0), Splace_Activity.adItems.get(0).name);
        assertTrue(Splace_Activity.adItems.get(0).checked);
    }

    @Test
    public void emptyListOpensStartAtOnce() throws Exception {
        // A success reply whose data array is empty.
        AdFiles.write(dir, AdServer.SPLASH_FILE, new JSONObject().put("success", 1).put("data", new JSONArray()));
        grantStorage();
        Splace_Activity splash = Robolectric.buildActivity(Splace_Activity.class).setup().get();
        assertEquals(StartActivity.class.getName(), nameOf(awaitNext()));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void replyThatIsNoJsonOpensStartOnce() throws Exception {
        AdFiles.write(dir, AdServer.SPLASH_FILE, "Server busy");
        grantStorage();
        Robolectric.buildActivity(Splace_Activity.class).setup();
        assertEquals(StartActivity.class.getName(), nameOf(awaitNext()));
        // past the 6 s timer
        assertFalse(HostLoop.idleUntil(() -> next() != null, 7000));
    }
}
