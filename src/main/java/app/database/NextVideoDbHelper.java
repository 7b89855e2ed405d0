/*
 * Opens the next_video-db SQLite database through one shared helper. Its next_videos table stores
 * video paths with an integer id.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NextVideoDbHelper extends SQLiteOpenHelper {
  public static NextVideoDbHelper instance;

  public NextVideoDbHelper(Context context) {
    super(context, "next_video-db", null, 1);
  }

  public static synchronized NextVideoDbHelper getInstance(Context context) {
    // Created on first use and reused afterwards; getInstance is synchronized so two threads
    // cannot each build a helper.
    if (instance == null) {
      instance = new NextVideoDbHelper(context);
    }
    return instance;
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE next_videos(_id INTEGER , video_path TEXT NOT NULL )");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Every upgrade drops the table, losing all stored rows.
    db.execSQL("DROP TABLE IF EXISTS next_videos");
    db.execSQL("CREATE TABLE next_videos(_id INTEGER , video_path TEXT NOT NULL )");
  }
}
