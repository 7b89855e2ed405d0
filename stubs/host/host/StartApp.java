/*
 * The app's start on this host, where no device runs it: under Robolectric, the app starts as a launcher
 * starts it (MyApplication from the manifest, then the launcher activity Splace_Activity, storage granted),
 * against the stand-in ad server (AdServer) serving twelve promoted apps written by AdFiles, or the folder
 * given with -Dads.dir. When the splash hands over to StartActivity, that screen is drawn into a PNG under
 * target/startapp/ and its path printed; then the rest of the flow is walked as a user taps it (an app of
 * the list, start, the library, back to the exit screen and its yes), each screen drawn the same way.
 * Not a test: surefire runs it only when it is named:
 *   mvn -q -o test -Dtest=host.StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import app.adapter.AdConfig;

import galrito.hotplayer.videoplayer.R;
import galrito.hotplayer.videoplayer.localAd.AdViewExitActivity;
import galrito.hotplayer.videoplayer.localAd.MyApplication;
import galrito.hotplayer.videoplayer.localAd.Splace_Activity;
import galrito.hotplayer.videoplayer.localAd.StartActivity;
import galrito.hotplayer.videoplayer.localAd.TapToStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final File out = new File("target/startapp").getAbsoluteFile();
    private MyApplication app;

    @Test
    public void start() throws Exception {
        String given = System.getProperty("ads.dir");
        File dir = given != null ? new File(given).getAbsoluteFile() : new File(out, "ads");
        if (given == null) {
            AdFiles.writeApps(dir, 1, 12);
            AdFiles.writeSplash(dir, 1, true);
        }
        try (AdServer server = new AdServer(dir)) {
            AdConfig.adServer = server.url();
            app = (MyApplication) RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            System.out.println("Ad server (stand-in): " + server.url() + " serving " + dir);

            Robolectric.buildActivity(Splace_Activity.class).setup();
            Intent next = awaitNext("the splash");
            System.out.println("Splash opened " + next.getComponent().getShortClassName());

            StartActivity start = Robolectric.buildActivity(StartActivity.class, next).setup().get();
            HostLoop.idleUntil(() -> start.listLayout.getVisibility() == View.VISIBLE, 15000);
            System.out.println("StartActivity lists " + StartActivity.appList.size() + " apps");
            System.out.println("Screen: " + draw(start, start.recyclerView));

            if (start.recyclerView.getChildCount() > 0) {
                start.recyclerView.getChildAt(0).performClick();
                System.out.println("Tap on " + StartActivity.appList.get(0).title + " opens " + awaitNext("the tap").getDataString());
            }
            start.startButton.performClick();
            TapToStartActivity tap = Robolectric.buildActivity(TapToStartActivity.class, awaitNext("start")).setup().get();
            System.out.println("Start opened TapToStartActivity: " + draw(tap, null));

            tap.startButton.performClick();
            Intent library = awaitNext("tap to start");
            try {
                Activity folders = (Activity) Robolectric.buildActivity(
                        Class.forName(library.getComponent().getClassName()).asSubclass(Activity.class), library).setup().get();
                System.out.println("Its start opened the library: " + draw(folders, null));
            } catch (RuntimeException e) {
                System.out.println("Its start opened " + library.getComponent().getShortClassName() + ", which failed to show: " + e);
            }

            start.onBackPressed();
            AdViewExitActivity exit = Robolectric.buildActivity(AdViewExitActivity.class, awaitNext("back")).setup().get();
            HostLoop.idleUntil(() -> exit.recyclerView != null, 15000);
            System.out.println("Back opened AdViewExitActivity with " + AdViewExitActivity.appList.size() + " apps: "
                    + draw(exit, exit.recyclerView));
            exit.onBackPressed();
            Dialog sheet = ShadowDialog.getLatestDialog();
            sheet.findViewById(R.id.exit_yes).performClick();
            System.out.println("Its back sheet's yes closes the app: " + exit.isFinishing());
        }
    }

    private Intent awaitNext(String what) {
        Intent[] next = new Intent[1];
        if (!HostLoop.idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 15000)) {
            throw new AssertionError(what + " opened nothing");
        }
        return next[0];
    }

    /** Draws the activity's window into a PNG named after it, once the list's icons are in. */
    private File draw(Activity activity, View list) throws Exception {
        if (list instanceof androidx.recyclerview.widget.RecyclerView) {
            // Picasso loads the icons on its own threads.
            androidx.recyclerview.widget.RecyclerView rows = (androidx.recyclerview.widget.RecyclerView) list;
            HostLoop.idleUntil(() -> {
                for (int i = 0; i < rows.getChildCount(); i++) {
                    if (((ImageView) rows.getChildAt(i).findViewById(R.id.appicon)).getDrawable() == null) return false;
                }
                return rows.getChildCount() > 0;
            }, 5000);
        }
        // Fade-ins follow the looper's clock, which stands still unless moved on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        out.mkdirs();
        File png = new File(out, activity.getClass().getSimpleName() + ".png");
        try (OutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return png;
    }
}
