package app.listeners;

import android.content.pm.ActivityInfo;

import androidx.appcompat.widget.PopupMenu;

import galrito.hotplayer.videoplayer.activity.VidPlayer_MainActivity;

public class PopupDismissListener implements PopupMenu.OnDismissListener {
  public final VidPlayer_MainActivity activity;
  public PopupDismissListener(VidPlayer_MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDismiss(PopupMenu menu) {
    // Dismissal without a choice restores orientation and unlocks the controls. After a choice the flag is
    // only reset, so that step is not done twice.
    if (!activity.speedPopupHandled) {
      if (!activity.isFullScreen)
        activity.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_SENSOR);
      activity.player.unlockControls();
    } else activity.speedPopupHandled = false;
  }
}
