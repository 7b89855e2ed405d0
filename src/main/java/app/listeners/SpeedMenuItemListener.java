package app.listeners;

import android.content.pm.ActivityInfo;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import galrito.hotplayer.videoplayer.R;
import galrito.hotplayer.videoplayer.activity.VidPlayer_MainActivity;

public class SpeedMenuItemListener implements PopupMenu.OnMenuItemClickListener {
  public final VidPlayer_MainActivity activity;

  public SpeedMenuItemListener(VidPlayer_MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    activity.player.unlockControls();
    // This flag tells PopupDismissListener, which runs after this, that a speed was chosen. It
    // then skips its own unlockControls() call and only clears the flag.
    activity.speedPopupHandled = true;

    // Outside full screen, orientation goes back to following the sensor.
    if (!activity.isFullScreen) {
      activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    if (item.getItemId() == R.id.X_025) {
      activity.playbackSpeed = 0.25f;
      activity.speedLabel = "0.25X";
    } else if (item.getItemId() == R.id.X_050) {
      activity.playbackSpeed = 0.50f;
      activity.speedLabel = "0.50X";
    } else if (item.getItemId() == R.id.X_075) {
      activity.playbackSpeed = 0.75f;
      activity.speedLabel = "0.75X";
    } else if (item.getItemId() == R.id.X_100) {
      activity.playbackSpeed = 1.00f;
      activity.speedLabel = "1.00X";
    } else if (item.getItemId() == R.id.X_125) {
      activity.playbackSpeed = 1.25f;
      activity.speedLabel = "1.25X";
    } else if (item.getItemId() == R.id.X_150) {
      activity.playbackSpeed = 1.50f;
      activity.speedLabel = "1.50X";
    } else if (item.getItemId() == R.id.X_175) {
      activity.playbackSpeed = 1.75f;
      activity.speedLabel = "1.75X";
    } else {
      activity.playbackSpeed = 2.0f;
      activity.speedLabel = "2.00X";
    }

    // speedLabel holds the label, for example "1.25X". It is shown on both the item and the
    // toolbar's speed_control entry.
    item.setTitle(activity.speedLabel);
    activity.player.getToolbar().getMenu().findItem(R.id.speed_control)
        .setTitle(activity.speedLabel);
    activity.player.setPlaybackSpeed(activity.playbackSpeed);
    return true;
  }
}
