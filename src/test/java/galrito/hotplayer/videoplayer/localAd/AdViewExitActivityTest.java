/*
 * Drives the exit screen against ad replies written into the server folder, checking its
 * promoted-app list, its native image and its back-press sheet. Each test writes the replies
 * before building the activity, idles until the loaded content appears, and then reads the
 * screen's starts off the application's queue, one per call to next().
 */
package galrito.hotplayer.videoplayer.localAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import galrito.hotplayer.videoplayer.R;

import host.AdFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdViewExitActivityTest extends LaunchTestBase {
    /**
     * Builds the exit screen, then idles until its list exists and has laid out at least one row,
     * since rows arrive only after the reply is fetched.
     */
    static AdViewExitActivity loaded() {
        AdViewExitActivity exit = Robolectric.buildActivity(AdViewExitActivity.class).setup().get();
        await(() -> exit.recyclerView != null && exit.recyclerView.getChildCount() > 0);
        return exit;
    }

    @Test
    public void showsTwelveAppsAndTapOpensStorePage() throws Exception {
        AdFiles.writeApps(dir, 1, 12);
        AdViewExitActivity exit = loaded();
        // Only the apps reply is written and setup emptied the splash list, so the local list
        // shows all 12 entries and the native block stays hidden.
        assertEquals(View.VISIBLE, exit.localAdLayout.getVisibility());
        assertEquals(12, exit.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, exit.nativeLayout.getVisibility());

        // The list is shown last entry first.
        exit.recyclerView.getChildAt(0).performClick();
        // Row 0 is app 12 of the 12 written, so its store page uses packageOf(12).
        assertEquals("market://details?id=" + AdFiles.packageOf(12), next().getDataString());
    }

    @Test
    public void nativeImageShowsWhenSplashListSaysSoAndOpensStoreOrWebPage() throws Exception {
        AdFiles.writeSplash(dir, 1, true);
        grantStorage();
        // Running the splash screen fills Splace_Activity.adItems with the entry whose
        // check_native is true. awaitNext also takes its handoff off the queue, so the later
        // next() calls see only the exit screen's starts.
        Robolectric.buildActivity(Splace_Activity.class).setup();
        awaitNext();
        AdViewExitActivity exit = Robolectric.buildActivity(AdViewExitActivity.class).setup().get();
        assertEquals(View.VISIBLE, exit.nativeLayout.getVisibility());
        exit.nativeImage.performClick();
        assertEquals("market://details?id=" + AdFiles.packageOf(0), next().getDataString());

        // With no store app, only a browser handles the listing's web page.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + AdFiles.packageOf(0)));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(web, browser);
        // With activity checking on, a start whose intent resolves to no activity fails, so the
        // store intent no longer goes through and the tap must end on the registered web page.
        shadowOf(app()).checkActivities(true);
        exit.nativeImage.performClick();
        assertEquals(web.getDataString(), next().getDataString());
    }

    @Test
    public void backSheetYesClosesNoOpensTapToStart() throws Exception {
        AdFiles.writeApps(dir, 1, 12);
        AdViewExitActivity exit = loaded();
        exit.onBackPressed();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.exit_no).performClick();
        // No dismisses the sheet and opens the tap-to-start screen but keeps this screen running;
        // only Yes, tried next, finishes it.
        assertFalse(sheet.isShowing());
        assertEquals(TapToStartActivity.class.getName(), nameOf(next()));
        assertFalse(exit.isFinishing());

        exit.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_yes).performClick();
        assertTrue(exit.isFinishing());
    }
}
