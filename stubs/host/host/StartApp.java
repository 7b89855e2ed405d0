/*
 * The app's start on this host, where no device runs it: under Robolectric, the app starts as a launcher
 * starts it (MyApplication from the manifest, then the launcher activity Splace_Activity, storage granted),
 * against the stand-in ad server (AdServer) serving twelve promoted apps written by AdFiles, or the folder
 * given with -Dads.dir. When the splash hands over to StartActivity, that screen is drawn into a PNG under
 * target/startapp/ and its path printed. Not a test: surefire runs it only when it is named:
 *   mvn -q -o test -Dtest=host.StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import app.adapter.AdConfig;

import galrito.hotplayer.videoplayer.localAd.MyApplication;
import galrito.hotplayer.videoplayer.localAd.Splace_Activity;
import galrito.hotplayer.videoplayer.localAd.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        File out = new File("target/startapp").getAbsoluteFile();
        String given = System.getProperty("ads.dir");
        File dir = given != null ? new File(given).getAbsoluteFile() : new File(out, "ads");
        if (given == null) {
            AdFiles.writeApps(dir, 1, 12);
            AdFiles.writeSplash(dir, 1, true);
        }
        try (AdServer server = new AdServer(dir)) {
            AdConfig.adServer = server.url();
            MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            System.out.println("Ad server (stand-in): " + server.url() + " serving " + dir);

            Splace_Activity splash = Robolectric.buildActivity(Splace_Activity.class).setup().get();
            Intent[] next = new Intent[1];
            HostLoop.idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 15000);
            if (next[0] == null) throw new AssertionError("The splash opened nothing");
            System.out.println("Splash opened " + next[0].getComponent().getShortClassName());

            StartActivity start = Robolectric.buildActivity(StartActivity.class, next[0]).setup().get();
            HostLoop.idleUntil(() -> start.listLayout.getVisibility() == View.VISIBLE, 15000);
            // Picasso loads the icons on its own threads.
            HostLoop.idleUntil(() -> iconsShown(start), 5000);
            // Their fade-in follows the looper's clock, which stands still unless moved on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            System.out.println("StartActivity lists " + StartActivity.appList.size() + " apps");

            View screen = start.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File(out, "StartActivity.png");
            try (OutputStream stream = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("Screen: " + png);
        }
    }

    private static boolean iconsShown(StartActivity start) {
        for (int i = 0; i < start.recyclerView.getChildCount(); i++) {
            View icon = start.recyclerView.getChildAt(i).findViewById(galrito.hotplayer.videoplayer.R.id.appicon);
            if (((android.widget.ImageView) icon).getDrawable() == null) return false;
        }
        return start.recyclerView.getChildCount() > 0;
    }
}
