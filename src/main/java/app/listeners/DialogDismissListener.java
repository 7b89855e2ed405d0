/*
 * Dialog button handler that dismisses the dialog and then closes the player in the activity.
 */
package app.listeners;

import android.content.DialogInterface;

import galrito.hotplayer.videoplayer.activity.VidPlayer_MainActivity;

public class DialogDismissListener implements DialogInterface.OnClickListener {
  public final VidPlayer_MainActivity activity;

  public DialogDismissListener(VidPlayer_MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The dialog is closed first, so it is gone before closePlayer runs.
    dialog.dismiss();
    activity.closePlayer();
  }
}
