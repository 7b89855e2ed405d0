/*
 * Host stand-in: Robolectric's MediaScannerConnection records the paths and never calls back. This
 * shadow scans as a device does: it finds the MediaStore row of each path, sets the row's size and
 * modification time from the file, and hands the row's content uri (null when no row holds the
 * path) to the listener on the main thread.
 */
package host;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

@Implements(MediaScannerConnection.class)
public class HostMediaScanner {
    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        for (String path : paths) {
            Uri uri = null;
            Uri files = MediaStore.Files.getContentUri("external");
            try (Cursor cursor = context.getContentResolver().query(files, new String[]{"_id", "mime_type"},
                    "_data = ?", new String[]{path}, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    String mime = cursor.getString(1);
                    uri = ContentUris.withAppendedId(mime != null && mime.startsWith("video/")
                            ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : files, cursor.getLong(0));
                }
            }
            File file = new File(path);
            if (uri != null && file.exists()) {
                ContentValues values = new ContentValues();
                values.put("_size", file.length());
                values.put("date_modified", file.lastModified() / 1000);
                context.getContentResolver().update(uri, values, null, null);
            }
            if (callback != null) {
                final Uri scanned = uri;
                new Handler(Looper.getMainLooper()).post(() -> callback.onScanCompleted(path, scanned));
            }
        }
    }
}
