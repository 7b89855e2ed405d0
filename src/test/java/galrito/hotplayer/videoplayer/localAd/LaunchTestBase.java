/*
 * Gives each launch-flow test a fresh temporary folder served by AdServer, with the app's ad
 * address pointed at it. It also offers helpers for the application, storage permission, bounded
 * looper waits and the queue of started activities.
 */
package galrito.hotplayer.videoplayer.localAd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import app.adapter.AdConfig;

import host.AdServer;
import host.HostLoop;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

/** The launch flow's tests share the stand-in ad server, serving a folder each test fills. */
public abstract class LaunchTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    File dir;
    AdServer server;

    @Before
    public void startServer() throws Exception {
        dir = folder.getRoot();
        server = new AdServer(dir);
        AdConfig.adServer = server.url();
        AdConfig.enabled = false;
        // These lists are static, so they are emptied here; otherwise entries from an earlier test
        // could reach the next screen built.
        Splace_Activity.adItems.clear();
        StartActivity.appList.clear();
        TapToStartActivity.adItems.clear();
    }

    @After
    public void stopServer() {
        server.close();
    }

    static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    static void grantStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    static void await(BooleanSupplier condition) {
        // Fails the test when the condition is not met within the 10000 bound, instead of letting
        // it hang.
        assertTrue(HostLoop.idleUntil(condition, 10000));
    }

    /** The next activity any screen (or the app) started, or null. */
    static Intent next() {
        // Each call removes the intent from the queue, so an intent read here can't be read again.
        return shadowOf(app()).getNextStartedActivity();
    }

    static Intent awaitNext() {
        // The one-slot array lets the lambda keep the intent it pulled; otherwise the start that
        // ended the wait would be consumed and lost.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = next()) != null);
        return started[0];
    }

    static String nameOf(Intent intent) {
        // Needs an intent with a component set; an implicit intent gives null here and throws.
        return intent.getComponent().getClassName();
    }
}
