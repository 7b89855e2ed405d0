/*
 * Checks that each button of the tap-to-start screen starts its intent, with links taken from the
 * loaded apps reply, and that more apps with no list loaded only shows a toast.
 */
package galrito.hotplayer.videoplayer.localAd;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import galrito.hotplayer.videoplayer.VidPlayer_VideoFolders;

import host.AdFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TapToStartActivityTest extends LaunchTestBase {
    @Test
    public void buttonsOpenLibraryAndTheirIntents() throws Exception {
        AdFiles.writeApps(dir, 1, 12);
        // Loading the start screen fills the static StartActivity.appList, whose links the
        // more-apps and privacy checks below expect.
        StartActivityTest.loaded();
        TapToStartActivity tap = Robolectric.buildActivity(TapToStartActivity.class).setup().get();

        tap.startButton.performClick();
        assertEquals(VidPlayer_VideoFolders.class.getName(), nameOf(next()));
        tap.moreAppsButton.performClick();
        // Matches the moreapps field AdFiles writes for every app.
        assertEquals("https://store.example/developer?id=Sample", next().getDataString());
        tap.rateButton.performClick();
        assertEquals("market://details?id=galrito.hotplayer.videoplayer", next().getDataString());
        tap.shareButton.performClick();
        // The started intent carries the send intent in its EXTRA_INTENT extra.
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        tap.privacyButton.performClick();
        Intent privacy = next();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("privacy.example", privacy.getData().getHost());
    }

    @Test
    public void moreAppsWithEmptyListToasts() {
        // No apps reply is written and setup emptied the list, so the button has nothing to open
        // and starts nothing.
        TapToStartActivity tap = Robolectric.buildActivity(TapToStartActivity.class).setup().get();
        tap.moreAppsButton.performClick();
        assertEquals(null, next());
        assertEquals("please connect internet connection", ShadowToast.getTextOfLatestToast());
    }
}
