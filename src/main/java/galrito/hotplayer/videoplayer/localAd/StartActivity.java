package galrito.hotplayer.videoplayer.localAd;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/** SKELETON: to be written (issue 7). */
public class StartActivity extends AppCompatActivity {
    public static ArrayList<AppLink> appList = new ArrayList<>();

    public static class AppLink {
        public String title;
        public String link;
    }

    public static class AdsLoadListener implements MyApplication.AdsCallback {
        public final Activity activity;

        public AdsLoadListener(Activity activity) {
            this.activity = activity;
        }

        public void onAdsLoaded() {
        }
    }

    public static void onAdsFailed(Activity activity) {
    }

    public void openLink(String link) {
    }
}
