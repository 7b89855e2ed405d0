/*
 * Shows the videos of one media folder, or the saved favorites, as a thumbnail grid and lets the
 * user open, search, share, favorite or delete them. A background VideoLoadTask fills videoList
 * and allVideos, then VideoGridAdapter draws displayedItems, which points at the same list as
 * videoList. Search rebuilds videoList from allVideos, so allVideos stays the unfiltered copy. A
 * long press starts an action mode; its callback and the confirm dialog share selectedItems and
 * the noPendingDelete flag, and closing the mode either clears the selection or runs the timed
 * delete. When ads are on, taps and column changes may first show an interstitial and record
 * adAction so onAdClosed can finish them.
 */
package galrito.hotplayer.videoplayer;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import common.utils.AppUtils;

import app.adapter.AdConfig;
import app.database.FavoritesStore;
import app.database.VideoDbHelper;
import app.equalizer.ui.AppPreferences;
import app.equalizer.ui.HashMapComparator;

import galrito.hotplayer.videoplayer.activity.VidPlayer_MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class VidPlayer_VideosGridView extends AppCompatActivity {
    /**
     * Bucket name used as the MediaStore query argument; replaced in onCreate by the intent's
     * "name" extra.
     */
    public String folderName;
    public GridView gridView;

    public VideoGridAdapter adapter;
    /**
     * videoList is the list on screen, possibly filtered by search; allVideos keeps every loaded
     * entry so a new query can filter from the full set.
     */
    public ArrayList<HashMap<String, String>> videoList, allVideos;
    public boolean selectionMode;
    public ActionMode actionMode;
    /**
     * Holds entries taken from videoList. contains and remove use HashMap equality, so two entries
     * with equal keys and values count as the same item.
     */
    public ArrayList<HashMap<String, String>> selectedItems;
    public Activity activity;
    /**
     * Set by the adapter constructor and by toggleSelection to the current videoList, so grid
     * positions and videoList indexes match.
     */
    public ArrayList<HashMap<String, String>> displayedItems;
    public Menu actionMenu;
    /**
     * Pixel width of one column, from the per-column dp width passed through AppUtils.dpToPx; also
     * the thumbnail height of each row.
     */
    public float thumbnailSize;
    /**
     * Screen width in dp, kept so a column change can recompute thumbnailSize without measuring
     * the screen again.
     */
    public float screenWidthDp;
    public SQLiteDatabase database;
    /**
     * True when the folder name is the favorites marker; rows then come from the local database
     * instead of MediaStore.
     */
    public boolean favoritesMode;
    public TextView noDataText;
    public SearchView searchView;
    public AppPreferences settings;
    /**
     * Mirrors the "HideInfo" preference; rows read it when inflated to choose their height and
     * whether the title and size show.
     */
    public boolean hideInfo;
    /**
     * Lets onBackPressed close an open search instead of leaving the screen.
     */
    public boolean searchOpen;
    /**
     * Set when the player is started, so onResume and onPostExecute can tell that the user has
     * come back from it.
     */
    public boolean playerOpened;
    public TextView searchText;
    public MenuItem deleteMenuItem;
    /**
     * Grid position of the last tap, read by onAdClosed once an interstitial is dismissed.
     */
    public int selectedPosition;
    public Runnable deleteProgressRunnable;
    public FavoritesStore favoritesStore;
    public Menu optionsMenu;
    public InterstitialAd interstitialAd;
    // Action to run once the interstitial closes: 1-3 set 4/3/2 columns, 4 opens or selects a video
    public int adAction;

    /**
     * Sets the starting flags; the action mode callback and handler are built here because both
     * fields are final.
     */
    public VidPlayer_VideosGridView() {
        this.folderName = "OK";
        this.videoList = new ArrayList<>();
        this.favoritesMode = false;
        this.selectionMode = false;
        this.searchOpen = false;
        this.playerOpened = false;
        // One callback serves every action mode started from a long press; it only reads the
        // shared selection fields.
        this.actionModeCallback = new ActionMode.Callback() {

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                int itemId = item.getItemId();
                // Delete and favorite only open the confirm dialog; the dialog decides the
                // noPendingDelete value before it finishes the mode.
                if (itemId == R.id.action_delete) {
                    VidPlayer_VideosGridView.this.showActionConfirmDialog("delete");
                    return true;
                } else if (itemId == R.id.action_favrt) {
                    VidPlayer_VideosGridView.this.showActionConfirmDialog("Add to favorites");
                    return true;
                } else if (itemId != R.id.action_share) {
                    return false;
                } else {
                    // Builds one content URI for each selected path and sends them all in a single
                    // ACTION_SEND_MULTIPLE chooser.
                    ArrayList<Uri> videoUris = new ArrayList<Uri>();
                    // Below Lollipop a plain file URI is shared; from Lollipop on the file goes
                    // through the FileProvider authority so the receiving app gets a content URI.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        for (int i = 0; i < VidPlayer_VideosGridView.this.selectedItems.size(); i++) {
                            videoUris.add(Uri.fromFile(new File(String.valueOf(((HashMap) VidPlayer_VideosGridView.this.selectedItems.get(i)).get("path")))));
                        }
                    } else {
                        for (int i = 0; i < VidPlayer_VideosGridView.this.selectedItems.size(); i++) {
                            videoUris.add(FileProvider.getUriForFile(VidPlayer_VideosGridView.this, "com.hotplayer.videoplayer.provider", new File(String.valueOf(((HashMap) VidPlayer_VideosGridView.this.selectedItems.get(i)).get("path")))));
                        }
                    }
                    Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.setType("video/*");
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, videoUris);
                    VidPlayer_VideosGridView.this.startActivity(Intent.createChooser(shareIntent, "Share via"));
                    // Sharing deletes nothing, so the flag is set before finish and
                    // onDestroyActionMode only clears the selection.
                    VidPlayer_VideosGridView.this.noPendingDelete = true;
                    VidPlayer_VideosGridView.this.actionMode.finish();
                    return true;
                }
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // actionMenu is kept so the long-press handler can hide or show the delete and
                // favorite actions later.
                mode.getMenuInflater().inflate(R.menu.menu_multi_select, menu);
                VidPlayer_VideosGridView.this.actionMenu = menu;
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Cleared first so a later long press can start a new action mode.
                VidPlayer_VideosGridView.this.actionMode = null;
                // With no pending delete, leaving the mode resets the selection state and redraws
                // the rows without their overlays.
                if (VidPlayer_VideosGridView.this.noPendingDelete) {
                    VidPlayer_VideosGridView.this.selectionMode = false;
                    VidPlayer_VideosGridView.this.selectedItems = new ArrayList<>();
                    VidPlayer_VideosGridView.this.adapter.notifyDataSetChanged();
                    return;
                }
                // A confirmed delete set noPendingDelete to false, so closing the mode starts the
                // progress run that later takes the items off the grid.
                VidPlayer_VideosGridView.this.deleteSelectedWithProgress();
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework the menu was not changed here.
                return false;
            }
        };
        this.allVideos = new ArrayList<>();
        // Created with no looper argument, so it posts to the thread that built the activity;
        // deleteSelectedWithProgress relies on it for the progress ticks.
        this.handler = new Handler();
        // Starts true so that an action mode closed without a confirmed delete only clears the
        // selection.
        this.noPendingDelete = true;
    }

    public class VideoGridAdapter extends BaseAdapter {

        public class ViewHolder {
            public ImageView thumbnail;
            public RelativeLayout selectedOverlay;
            public TextView sizeText;
            public TextView titleText;
            public ImageView videoIcon;
            public LinearLayout itemContainer;
        }

        /**
         * Constructing the adapter also points displayedItems at the given list and starts an
         * empty selection, so any new adapter resets the selection.
         */
        public VideoGridAdapter(Activity activity, ArrayList<HashMap<String, String>> items) {
            VidPlayer_VideosGridView.this.activity = activity;
            VidPlayer_VideosGridView.this.displayedItems = items;
            VidPlayer_VideosGridView.this.selectedItems = new ArrayList<>();
        }

        @Override
        public int getCount() {
            // The empty-list text is shown exactly when the count is taken with no rows.
            VidPlayer_VideosGridView.this.noDataText.setVisibility(VidPlayer_VideosGridView.this.displayedItems.size() < 1 ? View.VISIBLE : View.GONE);
            return VidPlayer_VideosGridView.this.displayedItems.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself; rows are read straight from displayedItems, not through
            // getItem.
            return Integer.valueOf(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final int pos = position;
            View vi = convertView;
            ViewHolder holder;
            // Row views are recycled through the ViewHolder tag, so the height below is set only
            // when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                vi = LayoutInflater.from(VidPlayer_VideosGridView.this.activity).inflate(R.layout.videos_grid_row, parent, false);
                holder.itemContainer = (LinearLayout) vi.findViewById(R.id.view_place);
                holder.selectedOverlay = (RelativeLayout) vi.findViewById(R.id.selected_view);
                holder.thumbnail = (ImageView) vi.findViewById(R.id.galleryImage);
                holder.videoIcon = (ImageView) vi.findViewById(R.id.video_icon);
                holder.titleText = (TextView) vi.findViewById(R.id.tittle);
                holder.sizeText = (TextView) vi.findViewById(R.id.size);
                // Without info the row is just the square thumbnail; with info it grows by 50 dp
                // for the title and size lines.
                if (VidPlayer_VideosGridView.this.hideInfo) {
                    holder.itemContainer.getLayoutParams().height = Math.round(VidPlayer_VideosGridView.this.thumbnailSize);
                    holder.sizeText.setVisibility(View.GONE);
                    holder.titleText.setVisibility(View.GONE);
                } else {
                    holder.itemContainer.getLayoutParams().height = Math.round(VidPlayer_VideosGridView.this.thumbnailSize + AppUtils.dpToPx(50.0f, VidPlayer_VideosGridView.this.getApplicationContext()));
                }
                vi.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The thumbnail id is set to the position it now shows.
            holder.thumbnail.setId(position);
            // Three states: selected in selection mode shows the overlay and hides the play icon;
            // unselected in selection mode hides both; outside selection mode shows only the play
            // icon.
            if (!(VidPlayer_VideosGridView.this.selectionMode && VidPlayer_VideosGridView.this.selectedItems.contains(VidPlayer_VideosGridView.this.displayedItems.get(position)))) {
                if (VidPlayer_VideosGridView.this.selectionMode) {
                    holder.selectedOverlay.setVisibility(View.GONE);
                    holder.videoIcon.setVisibility(View.GONE);
                } else {
                    holder.selectedOverlay.setVisibility(View.GONE);
                    holder.videoIcon.setVisibility(View.VISIBLE);
                }
            } else {
                holder.videoIcon.setVisibility(View.GONE);
                holder.selectedOverlay.setVisibility(View.VISIBLE);
            }
            // Text is set only when info is visible, since the text views are hidden otherwise.
            if (!VidPlayer_VideosGridView.this.hideInfo) {
                if (!VidPlayer_VideosGridView.this.favoritesMode) {
                    holder.titleText.setText(new File(VidPlayer_VideosGridView.this.displayedItems.get(position).get("path")).getName());
                } else {
                    holder.titleText.setText((CharSequence) VidPlayer_VideosGridView.this.displayedItems.get(position).get("name"));
                }
                if (!VidPlayer_VideosGridView.this.favoritesMode) {
                    // MediaStore rows hold the size as a byte string, so it is parsed and
                    // formatted here.
                    holder.sizeText.setText(AppUtils.formatSize(Long.parseLong(VidPlayer_VideosGridView.this.displayedItems.get(position).get("size"))));
                } else {
                    // Favorite rows already hold a formatted size string, written by the favorites
                    // branch of the confirm dialog.
                    holder.sizeText.setText((CharSequence) VidPlayer_VideosGridView.this.displayedItems.get(position).get("size"));
                }
            }
            // Thumbnail load failures are swallowed so a bad file still leaves its row in the
            // grid.
            try {
                Glide.with(VidPlayer_VideosGridView.this.activity).load(new File(VidPlayer_VideosGridView.this.displayedItems.get(position).get("path"))).into(holder.thumbnail);
            } catch (Exception e) {
            }
            // A long press enters selection mode once, vibrating briefly and starting the action
            // mode only when none is active, then toggles the pressed item.
            holder.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!VidPlayer_VideosGridView.this.selectionMode) {
                        Vibrator vibrator = (Vibrator) VidPlayer_VideosGridView.this.getSystemService(Context.VIBRATOR_SERVICE);
                        if (vibrator != null) {
                            vibrator.vibrate(100L);
                        }
                        VidPlayer_VideosGridView.this.selectionMode = true;
                        if (VidPlayer_VideosGridView.this.actionMode == null) {
                            VidPlayer_VideosGridView.this.actionMode = VidPlayer_VideosGridView.this.startActionMode(VidPlayer_VideosGridView.this.actionModeCallback);
                        }
                    }
                    VidPlayer_VideosGridView.this.adapter.notifyDataSetChanged();
                    // Favorites cannot be added again from the favorites screen, so that action is
                    // hidden there.
                    if (VidPlayer_VideosGridView.this.favoritesMode) {
                        VidPlayer_VideosGridView.this.actionMenu.findItem(R.id.action_favrt).setVisible(false);
                    }
                    // Delete is offered only for paths under /storage/emulated/ outside favorites
                    // mode; the last item pressed decides whether it shows.
                    if (!((String) VidPlayer_VideosGridView.this.displayedItems.get(pos).get("path")).contains("/storage/emulated/")) {
                        VidPlayer_VideosGridView.this.hideDeleteItem();
                    } else if (VidPlayer_VideosGridView.this.favoritesMode) {
                        VidPlayer_VideosGridView.this.hideDeleteItem();
                    } else {
                        VidPlayer_VideosGridView.this.showDeleteItem();
                    }
                    // Toggled after the redraw above; the next redraw shows the new overlay state.
                    VidPlayer_VideosGridView.this.toggleSelection(pos);
                    return true;
                }
            });
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These are set before any interstitial is shown, so onAdClosed knows to
                    // select or open the tapped video afterwards. When interstitialAd.isLoaded()
                    // is true the ad is shown and the click waits for onAdClosed.
                    VidPlayer_VideosGridView.this.adAction = 4;
                    VidPlayer_VideosGridView.this.selectedPosition = pos;
                    // With ads on and an interstitial ready, the ad is shown and onAdClosed does
                    // the select or open work; otherwise the click is handled here, the same way
                    // as with ads off.
                    if (AdConfig.enabled) {
                        if (VidPlayer_VideosGridView.this.interstitialAd.isLoaded()) {
                            VidPlayer_VideosGridView.this.interstitialAd.show();
                        } else if (VidPlayer_VideosGridView.this.selectionMode) {
                            VidPlayer_VideosGridView.this.toggleSelection(pos);
                            VidPlayer_VideosGridView.this.adapter.notifyDataSetChanged();
                        } else {
                            // Opening a video replaces the recent list with the whole current
                            // videoList and marks a next video as present, so the player gets the
                            // list, the count and the tapped index.
                            VidPlayer_VideosGridView.this.playerOpened = true;
                            VidPlayer_VideosGridView.this.favoritesStore.clearRecent();
                            VidPlayer_VideosGridView.this.settings.setNextVideoPresent(Boolean.valueOf(false));
                            AppPreferences appPreferences = VidPlayer_VideosGridView.this.settings;
                            VidPlayer_VideosGridView.this.favoritesStore.saveRecent(VidPlayer_VideosGridView.this.videoList);
                            appPreferences.setNextVideoPresent(Boolean.valueOf(true));
                            Intent i = new Intent(VidPlayer_VideosGridView.this, VidPlayer_MainActivity.class);
                            // The index is into videoList, which is the list the grid shows, so a
                            // filtered search sends only the matching videos.
                            i.putExtra("path", VidPlayer_VideosGridView.this.videoList.get(pos).get("path"));
                            i.putExtra("count", VidPlayer_VideosGridView.this.videoList.size());
                            i.putExtra("position", pos);
                            VidPlayer_VideosGridView.this.startActivity(i);
                        }
                    } else if (VidPlayer_VideosGridView.this.selectionMode) {
                        VidPlayer_VideosGridView.this.toggleSelection(pos);
                        VidPlayer_VideosGridView.this.adapter.notifyDataSetChanged();
                    } else {
                        VidPlayer_VideosGridView.this.playerOpened = true;
                        VidPlayer_VideosGridView.this.favoritesStore.clearRecent();
                        VidPlayer_VideosGridView.this.settings.setNextVideoPresent(Boolean.valueOf(false));
                        AppPreferences appPreferences = VidPlayer_VideosGridView.this.settings;
                        VidPlayer_VideosGridView.this.favoritesStore.saveRecent(VidPlayer_VideosGridView.this.videoList);
                        appPreferences.setNextVideoPresent(Boolean.valueOf(true));
                        Intent intent = new Intent(VidPlayer_VideosGridView.this, VidPlayer_MainActivity.class);
                        intent.putExtra("path", VidPlayer_VideosGridView.this.videoList.get(pos).get("path"));
                        intent.putExtra("count", VidPlayer_VideosGridView.this.videoList.size());
                        intent.putExtra("position", pos);
                        VidPlayer_VideosGridView.this.startActivity(intent);
                    }
                }
            });
            return vi;
        }
    }

    /**
     * Built in the constructor and passed to startActionMode on each long press.
     */
    public final ActionMode.Callback actionModeCallback;

    public class VideoLoadTask extends AsyncTask<String, Void, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // New lists are made on the main thread for the background query to fill, so the
            // adapter on screen keeps reading the old ones until onPostExecute replaces it.
            VidPlayer_VideosGridView.this.videoList = new ArrayList<>();
            VidPlayer_VideosGridView.this.allVideos = new ArrayList<>();
            AppUtils.showProgress(VidPlayer_VideosGridView.this);
        }

        @Override
        public String doInBackground(String... params) {
            Cursor cursor;
            if (!VidPlayer_VideosGridView.this.favoritesMode) {
                // Asks MediaStore for path, modified time and size of every video whose bucket
                // display name equals folderName.
                cursor = VidPlayer_VideosGridView.this.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "date_modified", "_size"}, "bucket_display_name = ?", new String[]{VidPlayer_VideosGridView.this.folderName}, null);
                while (cursor != null && cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    String timeStamp = cursor.getString(cursor.getColumnIndexOrThrow("date_modified"));
                    String size = cursor.getString(cursor.getColumnIndexOrThrow("_size"));
                    // Rows missing any of the three columns are skipped; a size that does not
                    // parse is dropped by the catch below.
                    if (!(size == null || path == null || timeStamp == null)) {
                        try {
                            // Skip files of 15 KB or less
                            if (Long.parseLong(size) > 15360) {
                                // Each accepted row is added to both lists as two entries built
                                // the same way, so filtering later works from the full set.
                                VidPlayer_VideosGridView.this.videoList.add(AppUtils.createVideoEntry(null, path, timeStamp, null, size, null, null, null));
                                VidPlayer_VideosGridView.this.allVideos.add(AppUtils.createVideoEntry(null, path, timeStamp, null, size, null, null, null));
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
                // Both lists are sorted by the "timestamp" key in descending order, newest first.
                Collections.sort(VidPlayer_VideosGridView.this.videoList, new HashMapComparator("timestamp", "dsc"));
                Collections.sort(VidPlayer_VideosGridView.this.allVideos, new HashMapComparator("timestamp", "dsc"));
            } else {
                // Favorites are read from the app's own video table instead of MediaStore.
                VidPlayer_VideosGridView.this.database = VideoDbHelper.getInstance(VidPlayer_VideosGridView.this).getWritableDatabase();

                try {
                    // Only rows flagged is_favorite = 1 are loaded.
                    cursor = VidPlayer_VideosGridView.this.database.query("videos", null, "is_favorite = ? ", new String[]{"1"}, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        while (true) {
                            String id = String.valueOf(cursor.getInt(cursor.getColumnIndex("_id")));
                            String name = cursor.getString(cursor.getColumnIndex("name"));
                            String path = cursor.getString(cursor.getColumnIndex("video_path"));
                            String size = cursor.getString(cursor.getColumnIndex("video_size"));
                            String timeStamp = cursor.getString(cursor.getColumnIndex("time_added_to_favorite"));
                            // The size check uses the file on disk; File.length() is 0 for a file
                            // that no longer exists, so such favorites are left out.
                            if (Long.parseLong(String.valueOf(new File(path).length())) > 15360) {
                                try {
                                    VidPlayer_VideosGridView.this.videoList.add(AppUtils.createVideoEntry(null, path, null, null, size, name, id, timeStamp));
                                    VidPlayer_VideosGridView.this.allVideos.add(AppUtils.createVideoEntry(null, path, null, null, size, name, id, timeStamp));
                                } catch (Exception e) {
                                    cursor.close();
                                    VidPlayer_VideosGridView.this.database.close();
                                    Collections.sort(VidPlayer_VideosGridView.this.videoList, new HashMapComparator("time", "dsc"));
                                    Collections.sort(VidPlayer_VideosGridView.this.allVideos, new HashMapComparator("time", "dsc"));
                                    return "";
                                }
                            }
                            // moveToFirst was already checked above, so the loop reads the current
                            // row before trying to advance.
                            if (!cursor.moveToNext()) {
                                break;
                            }
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    VidPlayer_VideosGridView.this.database.close();
                    Collections.sort(VidPlayer_VideosGridView.this.videoList, new HashMapComparator("time", "dsc"));
                    Collections.sort(VidPlayer_VideosGridView.this.allVideos, new HashMapComparator("time", "dsc"));
                } catch (Exception e) {
                    VidPlayer_VideosGridView.this.database.close();
                    Collections.sort(VidPlayer_VideosGridView.this.videoList, new HashMapComparator("time", "dsc"));
                    Collections.sort(VidPlayer_VideosGridView.this.allVideos, new HashMapComparator("time", "dsc"));
                }
            }
            return "";
        }

        @Override
        public void onPostExecute(String s) {
            // A fresh adapter over the new videoList replaces the old one, which also resets the
            // selection.
            VidPlayer_VideosGridView.this.adapter = new VideoGridAdapter(VidPlayer_VideosGridView.this, VidPlayer_VideosGridView.this.videoList);
            // After returning from the player with a favorite removed, the old row views are
            // dropped and the removal flag is reset.
            if (VidPlayer_VideosGridView.this.settings.isRemovedFromFavorites() && VidPlayer_VideosGridView.this.playerOpened && VidPlayer_VideosGridView.this.favoritesMode) {
                VidPlayer_VideosGridView.this.gridView.invalidateViews();
                VidPlayer_VideosGridView.this.settings.setRemovedFromFavorites(Boolean.valueOf(false));
            }
            VidPlayer_VideosGridView.this.gridView.setAdapter(VidPlayer_VideosGridView.this.adapter);
            // Cleared so the next resume does not reload unless the player is opened again.
            VidPlayer_VideosGridView.this.playerOpened = false;
            AppUtils.hideProgress();
        }
    }

    /**
     * Bound to the thread that built the activity; carries the delete progress ticks.
     */
    public final Handler handler;
    // False while a confirmed delete is pending, so closing the action mode runs it
    public boolean noPendingDelete;

    /**
     * Case-insensitive substring match on the full path, so a folder name in the path also
     * matches; an empty query keeps every entry.
     */
    public ArrayList<HashMap<String, String>> filterByPath(ArrayList<HashMap<String, String>> list, String query) {
        query = query.toLowerCase();
        ArrayList<HashMap<String, String>> filtered = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (((String) ((HashMap) list.get(i)).get("path")).toLowerCase().contains(query)) {
                filtered.add((HashMap) list.get(i));
            }
        }
        return filtered;
    }

    /**
     * Does nothing outside an action mode. Adds or removes the videoList entry at this position
     * and titles the mode with the count.
     */
    public void toggleSelection(int position) {
        if (this.actionMode != null) {
            if (this.selectedItems.contains(this.videoList.get(position))) {
                this.selectedItems.remove(this.videoList.get(position));
            } else {
                this.selectedItems.add(this.videoList.get(position));
            }
            // For example three selected items give the title "3  items"; removing the last one
            // finishes the mode instead.
            if (this.selectedItems.size() > 1) {
                this.actionMode.setTitle(this.selectedItems.size() + "  items");
            } else if (this.selectedItems.size() == 1) {
                this.actionMode.setTitle(this.selectedItems.size() + "  item");
            } else {
                // Finishing with noPendingDelete still true makes onDestroyActionMode clear the
                // selection.
                this.actionMode.finish();
            }
            this.displayedItems = this.videoList;
        }
    }

    /**
     * Reads the delete action from actionMenu, which onCreateActionMode stored.
     */
    public void hideDeleteItem() {
        this.deleteMenuItem = this.actionMenu.findItem(R.id.action_delete);
        this.deleteMenuItem.setVisible(false);
    }

    @Override
    public void onBackPressed() {
        // An open search is collapsed and cleared first; only the next back press leaves the
        // screen.
        if (this.searchOpen) {
            this.searchView.setQuery("", false);
            this.searchView.clearFocus();
            this.searchView.setIconified(true);
            return;
        }
        setResult(RESULT_OK);
        overridePendingTransition(R.anim.exit_animation_start, R.anim.exit_animation_end);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the layout inflates
        // with it; the removed-from-favorites flag starts false for this visit.
        this.settings = new AppPreferences(this);
        this.settings.applyTheme(this);
        this.settings.setRemovedFromFavorites(Boolean.valueOf(false));
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.vidplayer_videos_grid);
        // Banner setup failures are ignored so the grid still opens.
        try {
            if (AdConfig.enabled) {
                AdView adView = new AdView(getApplicationContext());
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.setAdUnitId(AdConfig.bannerId);
                adView.setAdSize(AdSize.BANNER);
                adView.loadAd(adRequest);
                ((LinearLayout) findViewById(R.id.l_adview)).addView(adView);
            }
        } catch (Exception e) {
        }
        if (AdConfig.enabled) {
            // A single interstitial is created and loaded at start; its close listener finishes
            // whatever action was waiting on it.
            this.interstitialAd = new InterstitialAd(this);
            this.interstitialAd.setAdUnitId(AdConfig.interstitialId);
            this.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // adAction 1, 2 and 3 apply 4, 3 and 2 columns, the choice the user made
                    // before the ad showed.
                    if (VidPlayer_VideosGridView.this.adAction == 1) {
                        VidPlayer_VideosGridView.this.setColumnCount(Integer.valueOf(4));
                    }
                    if (VidPlayer_VideosGridView.this.adAction == 2) {
                        VidPlayer_VideosGridView.this.setColumnCount(Integer.valueOf(3));
                    }
                    if (VidPlayer_VideosGridView.this.adAction == 3) {
                        VidPlayer_VideosGridView.this.setColumnCount(Integer.valueOf(2));
                    }
                    // adAction 4 repeats the tap handling for selectedPosition: toggle in
                    // selection mode, otherwise open the player with the recent list saved.
                    if (VidPlayer_VideosGridView.this.adAction == 4) {
                        if (VidPlayer_VideosGridView.this.selectionMode) {
                            VidPlayer_VideosGridView.this.toggleSelection(VidPlayer_VideosGridView.this.selectedPosition);
                            VidPlayer_VideosGridView.this.adapter.notifyDataSetChanged();
                        } else {
                            VidPlayer_VideosGridView.this.playerOpened = true;
                            VidPlayer_VideosGridView.this.favoritesStore.clearRecent();
                            VidPlayer_VideosGridView.this.settings.setNextVideoPresent(Boolean.valueOf(false));
                            AppPreferences appPreferences = VidPlayer_VideosGridView.this.settings;
                            VidPlayer_VideosGridView.this.favoritesStore.saveRecent(VidPlayer_VideosGridView.this.videoList);
                            appPreferences.setNextVideoPresent(Boolean.valueOf(true));
                            Intent i = new Intent(VidPlayer_VideosGridView.this, VidPlayer_MainActivity.class);
                            i.putExtra("path", VidPlayer_VideosGridView.this.videoList.get(VidPlayer_VideosGridView.this.selectedPosition).get("path"));
                            i.putExtra("count", VidPlayer_VideosGridView.this.videoList.size());
                            i.putExtra("position", VidPlayer_VideosGridView.this.selectedPosition);
                            VidPlayer_VideosGridView.this.startActivity(i);
                        }
                    }
                    // A new interstitial is requested after each close so the next action can show
                    // one.
                    VidPlayer_VideosGridView.this.loadAd();
                }

                @Override
                public void onAdLoaded() {
                }
            });
            loadAd();
        }
        // The intent's "name" extra is either a bucket name or the favorites marker compared just
        // below.
        this.folderName = getIntent().getStringExtra("name");
        if (this.folderName.equals("Favorite@#video")) {
            this.favoritesMode = true;
            setTitle("Favorites");
        } else {
            setTitle(this.folderName);
        }
        this.hideInfo = this.settings.preferences.getBoolean("HideInfo", false);
        this.gridView = (GridView) findViewById(R.id.galleryGridView);
        this.noDataText = (TextView) findViewById(R.id.no_data_txt);
        // Width in pixels divided by densityDpi/160 gives dp; for example 1080 px at 480 dpi gives
        // 1080 / 3 = 360 dp.
        this.screenWidthDp = ((float) getResources().getDisplayMetrics().widthPixels) / (((float) getApplicationContext().getResources().getDisplayMetrics().densityDpi) / 160.0f);
        // With 3 columns, 360 dp gives a base width of 120 dp per column, which dpToPx turns into
        // the pixel column width.
        float columnThumbnailBaseWidth = this.screenWidthDp / ((float) this.settings.getColumnNo().intValue());
        this.gridView.setNumColumns(this.settings.getColumnNo().intValue());
        this.thumbnailSize = AppUtils.dpToPx(columnThumbnailBaseWidth, getApplicationContext());
        this.gridView.setColumnWidth(Math.round(this.thumbnailSize));
        // The first load starts as soon as the grid and sizes are ready.
        new VideoLoadTask().execute(new String[0]);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // After at least three counts from getIntValue, the "isClicked" flag is reset when it was
        // never set or was set more than 21600000 ms (six hours) ago.
        if (this.settings.getIntValue().intValue() >= 3 && (!this.settings.preferences.getBoolean("isClicked", false) || System.currentTimeMillis() - Long.valueOf(this.settings.preferences.getLong("clickedTime", 0)).longValue() > 21600000)) {
            this.settings.preferences.edit().putBoolean("isClicked", false).apply();
        }
        this.favoritesStore = new FavoritesStore(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The option for the column count now in use is hidden, so only the other two counts are
        // offered.
        getMenuInflater().inflate(R.menu.hide_show_video_info_menu, menu);
        this.optionsMenu = menu;
        MenuItem twoColumnMenuItem = this.optionsMenu.findItem(R.id.two_column);
        if (this.settings.getColumnNo().intValue() == 2) {
            twoColumnMenuItem.setVisible(false);
        }
        MenuItem threeColumnMenuItem = this.optionsMenu.findItem(R.id.three_column);
        if (this.settings.getColumnNo().intValue() == 3) {
            threeColumnMenuItem.setVisible(false);
        }
        MenuItem fourColumnMenuItem = this.optionsMenu.findItem(R.id.four_column);
        if (this.settings.getColumnNo().intValue() == 4) {
            fourColumnMenuItem.setVisible(false);
        }
        // The search field is the action view of the search menu item, wired to the searchable
        // info for this activity when a SearchManager is available.
        this.searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        this.searchView.setIconifiedByDefault(true);
        if (searchManager != null) {
            this.searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }
        // The inner text field is found by the framework's search_src_text id so its colors and
        // hint can be set.
        this.searchText = (TextView) this.searchView.findViewById(getResources().getIdentifier("android:id/search_src_text", null, null));
        this.searchText.setTextColor(Color.parseColor("#F80000"));
        this.searchText.setHintTextColor(Color.parseColor("#50000000"));
        this.searchText.setHint("Enter video name");
        this.searchText.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // Opening and closing the search keep searchOpen in step for onBackPressed.
        this.searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VidPlayer_VideosGridView.this.searchOpen = true;
            }
        });
        this.searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                VidPlayer_VideosGridView.this.searchView.setQuery("", false);
                VidPlayer_VideosGridView.this.searchView.onActionViewCollapsed();
                VidPlayer_VideosGridView.this.searchOpen = false;
                return false;
            }
        });
        this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public synchronized boolean onQueryTextChange(String newText) {
                // Each keystroke rebuilds videoList from allVideos, so deleting characters widens
                // the results again.
                VidPlayer_VideosGridView.this.videoList = VidPlayer_VideosGridView.this.filterByPath(VidPlayer_VideosGridView.this.allVideos, newText);
                VidPlayer_VideosGridView vidPlayer_VideosGridView = VidPlayer_VideosGridView.this;
                // A new adapter is set for each query, so any selection in progress is dropped.
                VideoGridAdapter videoGridAdapter = vidPlayer_VideosGridView.new VideoGridAdapter(VidPlayer_VideosGridView.this, VidPlayer_VideosGridView.this.videoList);
                vidPlayer_VideosGridView.adapter = videoGridAdapter;
                VidPlayer_VideosGridView.this.gridView.setAdapter(VidPlayer_VideosGridView.this.adapter);
                VidPlayer_VideosGridView.this.adapter.notifyDataSetChanged();
                return true;
            }
        });
        return true;
    }

    @Override
    public void onDestroy() {
        setResult(RESULT_OK);
        super.onDestroy();
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (featureId == AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR && menu != null) {
            // The menu title is refreshed on each open from the stored "HideInfo" value, so it
            // names the change the item would make.
            this.optionsMenu.findItem(R.id.hide_show_info).setTitle(this.settings.preferences.getBoolean("HideInfo", false) ? "Show video info" : "Hide video info");
        }
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts true and is set to false when info is hidden now, so the branch below flips
        // hideInfo.
        boolean newHideInfo = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.four_column:
                // Each column choice records its action first. With ads on, when
                // interstitialAd.isLoaded() is true, the change waits for onAdClosed.
                this.adAction = 1;
                if (!AdConfig.enabled) {
                    setColumnCount(Integer.valueOf(4));
                    break;
                } else if (this.interstitialAd.isLoaded()) {
                    this.interstitialAd.show();
                    break;
                } else {
                    setColumnCount(Integer.valueOf(4));
                    break;
                }
            case R.id.hide_show_info:
                AppPreferences appPreferences = this.settings;
                if (this.hideInfo) {
                    newHideInfo = false;
                }
                this.hideInfo = newHideInfo;
                appPreferences.preferences.edit().putBoolean("HideInfo", this.hideInfo).apply();
                // Row heights are fixed at inflation, so the grid is invalidated and given the
                // adapter again for rows to take the new layout.
                this.gridView.invalidateViews();
                this.gridView.setAdapter(this.adapter);
                break;
            case R.id.three_column:
                this.adAction = 2;
                if (!AdConfig.enabled) {
                    setColumnCount(Integer.valueOf(3));
                    break;
                } else if (this.interstitialAd.isLoaded()) {
                    this.interstitialAd.show();
                    break;
                } else {
                    setColumnCount(Integer.valueOf(3));
                    break;
                }
            case R.id.two_column:
                this.adAction = 3;
                if (!AdConfig.enabled) {
                    setColumnCount(Integer.valueOf(2));
                    break;
                } else if (this.interstitialAd.isLoaded()) {
                    this.interstitialAd.show();
                    break;
                } else {
                    setColumnCount(Integer.valueOf(2));
                    break;
                }
            default:
                break;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the favorites only when the user came back from the player in favorites mode and
        // the stored removal flag is set.
        if (this.playerOpened && this.favoritesMode && this.settings.preferences.getBoolean("isRemovdFrmFavort", false)) {
            new VideoLoadTask().execute(new String[0]);
        }
    }

    /**
     * Shows a progress bar for a confirmed delete, then takes the deleted items off the grid when
     * the bar is full.
     */
    public void deleteSelectedWithProgress() {
        final ProgressDialog bar = new ProgressDialog(this);
        // The maximum is the number of selected items, one step per item.
        bar.setMax(this.selectedItems.size());
        bar.setMessage("Deleting...");
        bar.setCancelable(false);
        bar.setCanceledOnTouchOutside(false);
        // The horizontal bar, so setMax and setProgress show a count.
        bar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        bar.setProgress(0);
        bar.show();
        // The bar advances on a timer, one step every 500 ms. For 3 items it reaches 1, 2 and 3 at
        // 0, 500 and 1000 ms, and at 1500 ms it closes and removes the items.
        this.deleteProgressRunnable = new Runnable() {
            @Override
            public void run() {
                if (bar.getProgress() != bar.getMax()) {
                    bar.incrementProgressBy(1);
                    VidPlayer_VideosGridView.this.handler.postDelayed(this, 500);
                    return;
                }
                // Once full, further ticks are cancelled before the bar is dismissed and the lists
                // are updated.
                VidPlayer_VideosGridView.this.handler.removeCallbacks(this);
                bar.dismiss();
                VidPlayer_VideosGridView.this.removeDeletedItems();
            }
        };
        this.handler.postDelayed(this.deleteProgressRunnable, 0);
    }

    public void showDeleteItem() {
        this.deleteMenuItem = this.actionMenu.findItem(R.id.action_delete);
        this.deleteMenuItem.setVisible(true);
    }

    /**
     * Builds a new ad request and loads it into the interstitial; used at start and after each
     * close.
     */
    public final void loadAd() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");
        AdRequest adRequest = builder.build();
        this.interstitialAd.loadAd(adRequest);
    }

    /**
     * Removes each selected entry from both the shown list and the full list, then ends selection
     * mode and redraws.
     */
    public void removeDeletedItems() {
        for (int i = 0; i < this.selectedItems.size(); i++) {
            this.videoList.remove(this.selectedItems.get(i));
            this.allVideos.remove(this.selectedItems.get(i));
            this.displayedItems = this.videoList;
        }
        this.selectionMode = false;
        this.selectedItems = new ArrayList<>();
        this.adapter.notifyDataSetChanged();
        // Restored so the next action mode closes without running a delete.
        this.noPendingDelete = true;
    }

    public void setColumnCount(Integer counts) {
        // Both the new count and a change marker are written before the count is read back through
        // settings.getColumnNo for the width.
        this.settings.preferences.edit().putInt("ColumnNo", counts.intValue()).apply();
        this.settings.preferences.edit().putBoolean("ColumnChange", true).apply();
        float columnThumbnailBaseWidth = this.screenWidthDp / ((float) this.settings.getColumnNo().intValue());
        this.gridView.setNumColumns(this.settings.getColumnNo().intValue());
        this.thumbnailSize = AppUtils.dpToPx(columnThumbnailBaseWidth, getApplicationContext());
        this.gridView.setColumnWidth(Math.round(this.thumbnailSize));
        // Rebuilding the options menu hides the option for the count just chosen.
        invalidateOptionsMenu();
        // The adapter is set again so rows inflate with the new thumbnailSize as their height.
        this.gridView.setAdapter(this.adapter);
        this.gridView.invalidateViews();
    }

    public void showActionConfirmDialog(final String action) {
        String msg;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Any action other than "delete" is handled as adding to favorites; the message names one
        // item or the count.
        if (action.equals("delete")) {
            if (this.selectedItems.size() == 1) {
                msg = "Do you want to delete this item?";
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Do you want to delete these ");
                stringBuilder.append(this.selectedItems.size());
                stringBuilder.append(" items?");
                msg = stringBuilder.toString();
            }
        } else if (this.selectedItems.size() == 1) {
            msg = "Do you want to add this item to favorites?";
        } else {
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append("Do you want to add these ");
            stringBuilder2.append(this.selectedItems.size());
            stringBuilder2.append(" items to favorites?");
            msg = stringBuilder2.toString();
        }
        builder.setMessage(msg);
        builder.setCancelable(true);
        // YES on delete asks the media scanner for each existing file and deletes the content URI
        // it reports; the grid is updated later by the progress run.
        DialogInterface.OnClickListener positiveBtnListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (action.equals("delete")) {
                    for (int i = 0; i < VidPlayer_VideosGridView.this.selectedItems.size(); i++) {
                        File file = new File(String.valueOf(((HashMap) VidPlayer_VideosGridView.this.selectedItems.get(i)).get("path")));
                        if (file.exists()) {
                            try {
                                MediaScannerConnection.scanFile(VidPlayer_VideosGridView.this.getApplicationContext(), new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                        VidPlayer_VideosGridView.this.getApplicationContext().getContentResolver().delete(uri, null, null);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Marks the delete as pending so finishing the mode below starts
                    // deleteSelectedWithProgress.
                    VidPlayer_VideosGridView.this.noPendingDelete = false;
                } else {
                    for (int i = 0; i < VidPlayer_VideosGridView.this.selectedItems.size(); i++) {
                        String path = (String) ((HashMap) VidPlayer_VideosGridView.this.selectedItems.get(i)).get("path");
                        // New favorites are inserted with the file name, path, formatted size and
                        // current time; known paths are updated with "ADD" and the current time.
                        if (!VidPlayer_VideosGridView.this.favoritesStore.isFavorite(path)) {
                            String sizeString = AppUtils.formatSize(Long.parseLong((String) ((HashMap) VidPlayer_VideosGridView.this.selectedItems.get(i)).get("size")));
                            VidPlayer_VideosGridView.this.favoritesStore.insertVideo(new File(VidPlayer_VideosGridView.this.selectedItems.get(i).get("path")).getName(), path, sizeString, String.valueOf(System.currentTimeMillis()), 1, 0);
                        } else {
                            VidPlayer_VideosGridView.this.favoritesStore.updateFavorite(path, "ADD", String.valueOf(System.currentTimeMillis()));
                        }
                    }
                    Toast.makeText(VidPlayer_VideosGridView.this.activity, "Added to favorites", Toast.LENGTH_LONG).show();
                    // No rows leave the grid for favorites, so finishing the mode only clears the
                    // selection.
                    VidPlayer_VideosGridView.this.noPendingDelete = true;
                }
                dialog.dismiss();
                VidPlayer_VideosGridView.this.actionMode.finish();
            }
        };
        builder.setPositiveButton("YES", positiveBtnListener);
        DialogInterface.OnClickListener negativeBtnListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling sets no pending delete, so closing the mode just clears the
                // selection.
                dialog.cancel();
                VidPlayer_VideosGridView.this.noPendingDelete = true;
                VidPlayer_VideosGridView.this.actionMode.finish();
            }
        };
        builder.setNegativeButton("NO", negativeBtnListener);
        Dialog mDialog = builder.create();
        if (mDialog.getWindow() != null) {
            // Dims the screen behind the dialog to 0.8 when the dialog has a window.
            mDialog.getWindow().setDimAmount(0.8f);
        }
        mDialog.show();
    }
}
