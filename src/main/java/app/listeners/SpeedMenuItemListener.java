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
    activity.isPlaybackBlocked = true;

    // Outside full screen, orientation goes back to following the sensor.
    if (!activity.isFullScreen) {
      activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    if (item.getItemId() == R.id.X_025) {
      activity.playbackSpeed = 0.25f;
      activity.cachedPath = "0.25X";
    } else if (item.getItemId() == R.id.X_050) {
      activity.playbackSpeed = 0.50f;
      activity.cachedPath = "0.50X";
    } else if (item.getItemId() == R.id.X_075) {
      activity.playbackSpeed = 0.75f;
      activity.cachedPath = "0.75X";
    } else if (item.getItemId() == R.id.X_100) {
      activity.playbackSpeed = 1.00f;
      activity.cachedPath = "1.00X";
    } else if (item.getItemId() == R.id.X_125) {
      activity.playbackSpeed = 1.25f;
      activity.cachedPath = "1.25X";
    } else if (item.getItemId() == R.id.X_150) {
      activity.playbackSpeed = 1.50f;
      activity.cachedPath = "1.50X";
    } else if (item.getItemId() == R.id.X_175) {
      activity.playbackSpeed = 1.75f;
      activity.cachedPath = "1.75X";
    } else {
      activity.playbackSpeed = 2.0f;
      activity.cachedPath = "2.00X";
    }

    // cachedPath holds the label, for example "1.25X". It is shown on both the item and the
    // toolbar's speed_control entry.
    item.setTitle(activity.cachedPath);
    activity.player.getToolbar().getMenu().findItem(R.id.speed_control)
        .setTitle(activity.cachedPath);
    activity.player.setPlaybackSpeed(activity.playbackSpeed);
    return true;
  }
}
