/*
 * Caches the icon and name views of one list row, looked up once by id so binding does not repeat
 * findViewById.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import galrito.hotplayer.videoplayer.R;

public class VideoViewHolder extends RecyclerView.ViewHolder {
  public ImageView icon;
  public TextView title;

  public VideoViewHolder(View v) {
    super(v);
    icon = v.findViewById(R.id.appicon);
    title = v.findViewById(R.id.appname);
  }
}
