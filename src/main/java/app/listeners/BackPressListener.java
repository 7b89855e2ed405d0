/*
 * Click listener that makes a view act like the system back key by calling the activity's
 * onBackPressed.
 */
package app.listeners;

import android.view.View;

import galrito.hotplayer.videoplayer.activity.VidPlayer_MainActivity;

public class BackPressListener implements View.OnClickListener {
  public final VidPlayer_MainActivity activity;

  public BackPressListener(VidPlayer_MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.onBackPressed();
  }
}
