/*
 * Shows an about screen with a tappable link, themed from saved preferences, and with an up arrow
 * that leaves the screen the same way the back key does.
 */
package galrito.hotplayer.videoplayer.activity;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.equalizer.ui.AppPreferences;

import galrito.hotplayer.videoplayer.R;

public class VidPlayer_AboutApp extends AppCompatActivity {
    public TextView linkView;
    public AppPreferences prefs;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.exit_animation_start, R.anim.exit_animation_end);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        prefs = new AppPreferences(this);
        // The theme is applied before super.onCreate so it is in place before the base class sets
        // up the window and the layout is inflated.
        prefs.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vidplayer_about_app);
        linkView = (TextView) findViewById(R.id.link);
        // With LinkMovementMethod, links inside the text respond to taps instead of being plain
        // text.
        linkView.setMovementMethod(LinkMovementMethod.getInstance());
        setTitle("About App");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up is sent through onBackPressed so it plays the same exit animation and finish.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
