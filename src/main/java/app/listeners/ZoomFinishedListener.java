package app.listeners;

import android.view.View;
import android.widget.Toast;

import galrito.hotplayer.videoplayer.activity.VidPlayer_MainActivity;

/**
 * Hides the zoom button, turns the player's zoom mode off and tells the user that zooming ended.
 */
public class ZoomFinishedListener implements View.OnClickListener {
  public final VidPlayer_MainActivity activity;

  public ZoomFinishedListener(VidPlayer_MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.zoomButton.setVisibility(View.GONE);
    activity.player.setZoomMode(false);
    Toast.makeText(activity, "Zooming finished", Toast.LENGTH_SHORT).show();
  }
}
