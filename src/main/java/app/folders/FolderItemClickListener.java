package app.folders;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import common.utils.AppUtils;

import app.adapter.AdConfig;

import galrito.hotplayer.videoplayer.VidPlayer_VideoFolders.LoadFoldersTask;
import galrito.hotplayer.videoplayer.VidPlayer_VideosGridView;

/**
 * Opens the video grid for the tapped folder, unless ads are on and an interstitial is loaded:
 * then the tap shows the ad.
 */
public class FolderItemClickListener
   implements AdapterView.OnItemClickListener {
  public final LoadFoldersTask owner;

  public FolderItemClickListener(LoadFoldersTask owner) {
    this.owner = owner;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Set before any branch, so it changes even when only the interstitial is shown.
    owner.folders.nextAction = 1;

    if (AdConfig.enabled) {
      // With an interstitial loaded, a tap shows it and does not open the folder.
      if (owner.folders.interstitialAd.isLoaded()) {
        owner.folders.interstitialAd.show();
      } else {
        owner.folders.gridOpened = true;
        // position indexes folderList, so that list must be in the same order as the adapter rows.
        owner.folders.selectedFolder = position;
        Intent videosIntent = new Intent(owner.folders, VidPlayer_VideosGridView.class);
        videosIntent.putExtra("name", owner.folders.folderList.get(position).get("album_name"));
        // Request code 200 lets the folder screen recognise the result from the grid.
        owner.folders.startActivityForResult (videosIntent, 200);
        AppUtils.animateTransition(owner.folders);
      }
    } else {
      owner.folders.gridOpened = true;
      owner.folders.selectedFolder = position;
      Intent videosIntent = new Intent(owner.folders, VidPlayer_VideosGridView.class);
      videosIntent.putExtra("name", owner.folders.folderList.get(position).get("album_name"));
      owner.folders.startActivityForResult (videosIntent, 200);
      AppUtils.animateTransition(owner.folders);
    }
  }
}
