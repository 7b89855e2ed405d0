/*
 * Routes taps on a RecyclerView's item views to a single OnItemClickListener. The support object
 * stores itself as a tag on the RecyclerView and registers a child-attach listener. That listener
 * gives every item view the shared click listener as the view is attached. A tap then looks up the
 * view's holder and passes its adapter position on.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import galrito.hotplayer.videoplayer.R;

public class ItemClickSupport {

  public final RecyclerView recyclerView;
  public OnItemClickListener onItemClickListener;
  public OnItemLongClickListener onItemLongClickListener;

  public View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      // Taps that arrive before a listener is set are ignored. getAdapterPosition can return
      // RecyclerView.NO_POSITION while the adapter's data is changing.
      if (onItemClickListener != null) {
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        onItemClickListener.onItemClicked(recyclerView, holder.getAdapterPosition(), view);
      }
    }
  };

  public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
    @Override
    public boolean onLongClick(View view) {
      // long clicks are never consumed
      return false;
    }
  };

  public RecyclerView.OnChildAttachStateChangeListener childAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
    @Override
    public void onChildViewAttachedToWindow(View view) {
      view.setOnClickListener(clickListener);
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
    }
  };

  public ItemClickSupport(RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
    // The tag lets get() find this instance again instead of building a second one with its own
    // attach listener.
    recyclerView.setTag(R.id.item_click_support, this);
    recyclerView.addOnChildAttachStateChangeListener(childAttachListener);
  }

  public static ItemClickSupport get(RecyclerView view) {
    ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
    if (support == null) {
      support = new ItemClickSupport(view);
    }
    return support;
  }

  public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
    onItemClickListener = listener;
    return this;
  }

  public interface OnItemClickListener {
    void onItemClicked(RecyclerView recyclerView, int position, View view);
  }

  public interface OnItemLongClickListener {
  }
}
