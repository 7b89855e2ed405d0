/*
 * Shares one SQLiteOpenHelper for video-db. Its videos table keeps each video's name, path, size,
 * favorite flag, stop position and the time it was favorited.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class VideoDbHelper extends SQLiteOpenHelper {
  public static VideoDbHelper instance;

  public VideoDbHelper(Context context) {
    super(context, "video-db", null, 1);
  }

  public static synchronized VideoDbHelper getInstance(Context context) {
    if (instance == null) {
      instance = new VideoDbHelper(context);
    }
    return instance;
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // _id is AUTOINCREMENT, so ids of deleted rows are not reused. time_added_to_favorite is NOT
    // NULL, so every insert must supply it, even for videos that are not favorites.
    db.execSQL("CREATE TABLE videos(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, video_path TEXT NOT NULL, video_size TEXT NOT NULL, is_favorite INTEGER, stop_position INTEGER, time_added_to_favorite TEXT NOT NULL )");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Drops and recreates the table, so every saved row is lost.
    db.execSQL("DROP TABLE IF EXISTS videos");
    db.execSQL("CREATE TABLE videos(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, video_path TEXT NOT NULL, video_size TEXT NOT NULL, is_favorite INTEGER, stop_position INTEGER, time_added_to_favorite TEXT NOT NULL )");
  }
}
