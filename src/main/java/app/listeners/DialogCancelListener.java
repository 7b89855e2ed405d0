/*
 * Dialog button handler that cancels the dialog, which also triggers the dialog's cancel listener
 * if one is set.
 */
package app.listeners;

import android.content.DialogInterface;

import galrito.hotplayer.videoplayer.activity.VidPlayer_MainActivity;

public class DialogCancelListener implements DialogInterface.OnClickListener {
  public DialogCancelListener(VidPlayer_MainActivity activity) {
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}
