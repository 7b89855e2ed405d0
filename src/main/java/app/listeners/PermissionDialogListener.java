/*
 * Handles the button of a permission dialog. It dismisses the dialog and sends the user to a
 * system settings screen for this app, chosen by the type string given at construction.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import galrito.hotplayer.videoplayer.activity.VidPlayer_MainActivity;

public class PermissionDialogListener implements DialogInterface.OnClickListener {
  public final VidPlayer_MainActivity activity;
  public final String type;

  public PermissionDialogListener(VidPlayer_MainActivity activity, String type) {
    this.activity = activity;
    // type is compared with equals, so it must not be null.
    this.type = type;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();

    // "first" opens the overlay permission screen with request code 5469, which onActivityResult
    // waits for. Any other type opens app details with code 101.
    if (type.equals("first")) {
      activity.startActivityForResult
          (new Intent
                  (Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())),
              5469);
    } else {
      Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      // fromParts builds the package:<name> URI that the app details screen uses to pick which app
      // to show.
      intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
      activity.startActivityForResult(intent, 101);
    }
  }
}
