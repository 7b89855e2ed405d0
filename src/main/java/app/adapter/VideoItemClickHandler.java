/*
 * Opens the link of the app entry at the tapped position. The position indexes
 * StartActivity.appList, so that list must stay in the same order as the adapter's items.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import galrito.hotplayer.videoplayer.localAd.StartActivity;

public class VideoItemClickHandler implements ItemClickSupport.OnItemClickListener {
  public final StartActivity activity;

  public VideoItemClickHandler(StartActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClicked(RecyclerView recyclerView, int position, View view) {
    activity.openLink(StartActivity.appList.get(position).link);
  }
}
