/*
 * Checks the theme picker and the about screen under Robolectric. Theme 4 is the default. Picking
 * any of the eight themes or the night switch finishes the picker and starts it again, and the new
 * instance shows the chosen style with only its check mark visible. An about screen built
 * afterwards shows the same style. The about text carries one link that opens the privacy page,
 * and both back and the home item finish either screen.
 */
package galrito.hotplayer.videoplayer.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;

import galrito.hotplayer.videoplayer.R;
import galrito.hotplayer.videoplayer.activity.VidPlayer_AboutApp;
import galrito.hotplayer.videoplayer.activity.VidPlayer_ThemeSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ThemeAboutTest {
    /**
     * The three arrays run in parallel, with index i standing for theme i + 1.
     */
    static final int[] STYLES = {R.style.GalleyTheme1, R.style.GalleyTheme2, R.style.GalleyTheme3, R.style.GalleyTheme4,
            R.style.GalleyTheme5, R.style.GalleyTheme6, R.style.GalleyTheme7, R.style.GalleyTheme8};
    static final int[] LABELS = {R.id.theme1, R.id.theme2, R.id.theme3, R.id.theme4, R.id.theme5, R.id.theme6, R.id.theme7, R.id.theme8};
    static final int[] CHECKS = {R.id.check1, R.id.check2, R.id.check3, R.id.check4, R.id.check5, R.id.check6, R.id.check7, R.id.check8};

    /**
     * getThemeResId is not public, so it is read by reflection to get the theme the activity
     * applied.
     */
    static int theme(Activity activity) {
        return ReflectionHelpers.callInstanceMethod(activity, "getThemeResId");
    }

    /** Starts the screen the last one started, as the system does. */
    static VidPlayer_ThemeSelector next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(VidPlayer_ThemeSelector.class.getName(), intent.getComponent().getClassName());
        // Building from the captured intent stands in for the system starting the new picker.
        return Robolectric.buildActivity(VidPlayer_ThemeSelector.class, intent).setup().get();
    }

    /**
     * Passing -1 expects every check mark to be hidden.
     */
    static void checkShownOnly(Activity themes, int index) {
        for (int i = 0; i < 8; i++) {
            assertEquals(i == index ? View.VISIBLE : View.GONE, ((ImageView) themes.findViewById(CHECKS[i])).getVisibility());
        }
    }

    @Test
    public void eachThemeAndNightModeKeptAppliedAndChecked() {
        VidPlayer_ThemeSelector themes = Robolectric.buildActivity(VidPlayer_ThemeSelector.class).setup().get();
        // With nothing chosen yet, theme 4 (index 3) is applied and checked.
        assertEquals(R.style.GalleyTheme4, theme(themes));
        checkShownOnly(themes, 3);
        for (int i = 0; i < 8; i++) {
            // Each pick finishes this picker. The restarted one shows style i with check i, and an
            // about screen built afterwards uses the same style.
            themes.findViewById(LABELS[i]).performClick();
            assertTrue(themes.isFinishing());
            themes = next(themes);
            assertEquals(STYLES[i], theme(themes));
            checkShownOnly(themes, i);
            assertEquals(STYLES[i], theme(Robolectric.buildActivity(VidPlayer_AboutApp.class).setup().get()));
        }
        // Turning night mode on restarts the picker with DarkGalleryTheme and no theme checked.
        themes.nightSwitch.setChecked(true);
        themes = next(themes);
        assertEquals(R.style.DarkGalleryTheme, theme(themes));
        assertTrue(themes.nightSwitch.isChecked());
        checkShownOnly(themes, -1);
        assertEquals(R.style.DarkGalleryTheme, theme(Robolectric.buildActivity(VidPlayer_AboutApp.class).setup().get()));

        // Picking theme 3 after night mode replaces the dark style again.
        themes.findViewById(R.id.theme3).performClick();
        themes = next(themes);
        assertEquals(R.style.GalleyTheme3, theme(themes));
        checkShownOnly(themes, 2);
        // Both back and the home item finish the picker.
        themes.onBackPressed();
        assertTrue(themes.isFinishing());
        themes = Robolectric.buildActivity(VidPlayer_ThemeSelector.class).setup().get();
        themes.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(themes.isFinishing());
    }

    @Test
    public void aboutTextWithWorkingLinkAndBothWaysBack() {
        VidPlayer_AboutApp about = Robolectric.buildActivity(VidPlayer_AboutApp.class).setup().get();
        assertEquals("About App", about.getTitle().toString());
        assertTrue(about.linkView.getText().toString().startsWith("Video Player"));
        assertTrue(about.linkView.getMovementMethod() instanceof LinkMovementMethod);
        // The text holds exactly one URLSpan, and clicking it starts a view intent for the policy
        // page.
        URLSpan[] links = ((Spanned) about.linkView.getText()).getSpans(0, about.linkView.length(), URLSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(about.linkView);
        Intent opened = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://privacy.example/policy.htm", opened.getDataString());
        about.onBackPressed();
        assertTrue(about.isFinishing());
        about = Robolectric.buildActivity(VidPlayer_AboutApp.class).setup().get();
        // The home item finishes the screen, just as back does.
        about.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(about.isFinishing());
    }
}
