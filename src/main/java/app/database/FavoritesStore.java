/*
 * Keeps two SQLite tables: one row per video in the videos database, keyed by video_path and
 * holding the favourite flag, the favourite time and the last stop position, and an ordered
 * playlist in the separate next_videos database. Each videos-table method first calls open() to
 * fetch a fresh writable handle from the helper singleton, then queries or updates by path.
 * saveRecent writes the list in one transaction with _id set to each entry's index, and getPath
 * reads a path back by that same index. clearRecent empties the playlist, so the ids it holds come
 * only from the next saveRecent.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.List;

/**
 * The played and favourite videos (VideoDbHelper's "videos" table, one row per video) and the
 * playlist the grid hands to the player (NextVideoDbHelper's "next_videos" table).
 */
public class FavoritesStore {
    /**
     * The application context is kept, so the store holds no reference to the activity or service
     * that created it.
     */
    public final Context context;
    /**
     * Reassigned by every open(); stays null until the first method that calls open() runs.
     */
    public SQLiteDatabase db;

    public FavoritesStore(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Opens the videos database again, since other screens may have closed the shared one. */
    public void open() {
        db = VideoDbHelper.getInstance(context).getWritableDatabase();
    }

    /**
     * Fetched from its helper on each call rather than cached, so it stays separate from db.
     */
    public SQLiteDatabase playlist() {
        return NextVideoDbHelper.getInstance(context).getWritableDatabase();
    }

    public boolean hasVideo(String path) {
        open();
        // moveToFirst is false on an empty cursor, so the answer is whether at least one row has
        // this path; try-with-resources closes the cursor.
        try (Cursor cursor = db.query("videos", null, "video_path = ?", new String[]{path}, null, null, null)) {
            return cursor.moveToFirst();
        }
    }

    public boolean isFavorite(String path) {
        open();
        try (Cursor cursor = db.query("videos", null, "video_path = ? AND is_favorite = ?", new String[]{path, "1"}, null, null, null)) {
            return cursor.moveToFirst();
        }
    }

    /**
     * Does not check for an existing row with this path, which hasVideo answers; returns the new
     * row id, or -1 when SQLite rejects the insert.
     */
    public long insertVideo(String name, String path, String size, String favoriteTime, int isFavorite, int stopPosition) {
        open();
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("video_path", path);
        values.put("video_size", size);
        values.put("time_added_to_favorite", favoriteTime);
        values.put("is_favorite", isFavorite);
        values.put("stop_position", stopPosition);
        return db.insert("videos", null, values);
    }

    /** "ADD" marks the video favourite at time, anything else clears it; the rows changed, or -1. */
    public int updateFavorite(String path, String action, String time) {
        try {
            open();
            ContentValues values = new ContentValues();
            // The constant is compared first, so a null action clears the flag instead of
            // throwing.
            values.put("is_favorite", "ADD".equals(action) ? 1 : 0);
            // The time is written in both cases, so clearing a favourite also overwrites the
            // stored time with the value passed in.
            values.put("time_added_to_favorite", time);
            return db.update("videos", values, "video_path = ?", new String[]{path});
        } catch (Exception e) {
            // Any exception, including one from open(), gives -1, while an unknown path gives 0
            // rows changed.
            return -1;
        }
    }

    public void savePosition(String path, int position) {
        open();
        ContentValues values = new ContentValues();
        values.put("stop_position", position);
        // A path with no row updates nothing and the position is dropped; only insertVideo creates
        // rows.
        db.update("videos", values, "video_path = ?", new String[]{path});
    }

    public int getPosition(String path) {
        open();
        try (Cursor cursor = db.query("videos", new String[]{"stop_position"}, "video_path = ?", new String[]{path}, null, null, null)) {
            // An unknown path gives 0, the same as playing from the start.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    public void clearRecent() {
        // A null where clause deletes every row.
        playlist().delete("next_videos", null, null);
    }

    /** Stores the list's paths in its order, each under its index. */
    public void saveRecent(List<HashMap<String, String>> videos) {
        // One transaction makes the whole list appear at once; if an insert throws, endTransaction
        // in the finally block runs without setTransactionSuccessful and rolls back all of them.
        SQLiteDatabase playlist = playlist();
        playlist.beginTransaction();
        try {
            for (int i = 0; i < videos.size(); i++) {
                ContentValues values = new ContentValues();
                // For a three-entry list the ids are 0, 1 and 2, so getPath(1) returns the second
                // entry's path.
                values.put("_id", i);
                values.put("video_path", videos.get(i).get("path"));
                playlist.insert("next_videos", null, values);
            }
            playlist.setTransactionSuccessful();
        } finally {
            playlist.endTransaction();
        }
    }

    /** The playlist's path at the index, or null. */
    public String getPath(int index) {
        // The index is bound as a string argument and compared with _id.
        try (Cursor cursor = playlist().query("next_videos", new String[]{"video_path"}, "_id = ?",
                new String[]{String.valueOf(index)}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
