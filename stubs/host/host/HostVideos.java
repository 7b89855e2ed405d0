/*
 * Host stand-in for a device's shared storage and camera: puts the device's external storage at
 * <root>/storage/emulated/0 and adds MP4 videos to it through the MediaStore, as an app that saves a
 * video does, with the size and modification time a device's scanner records.
 */
package host;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public final class HostVideos {
    /** Makes root/storage/emulated/0 the external storage and installs the media provider stand-in. */
    public static File useStorage(File root) {
        File storage = new File(root, "storage/emulated/0");
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        HostMediaProvider.install();
        return storage;
    }

    /** Adds folder/name (folder DCIM, Movies or Pictures) of about bytes, modified at seconds; its path. */
    public static String add(Context context, String folder, String name, int bytes, long modifiedSeconds) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("relative_path", folder + "/");
        values.put("_display_name", name);
        values.put("mime_type", "video/mp4");
        Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        File made = HostMedia.writeMp4(File.createTempFile("video", ".mp4"), 5000, bytes);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            Files.copy(made.toPath(), out);
        }
        made.delete();
        String path;
        try (Cursor cursor = resolver.query(uri, new String[]{"_data"}, null, null, null)) {
            cursor.moveToFirst();
            path = cursor.getString(0);
        }
        new File(path).setLastModified(modifiedSeconds * 1000);
        values = new ContentValues();
        values.put("_size", new File(path).length());
        values.put("date_modified", modifiedSeconds);
        resolver.update(uri, values, null, null);
        return path;
    }

    /** The row id of path in the MediaStore, or -1. */
    public static long idOf(Context context, String path) {
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "_data = ?", new String[]{path}, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : -1;
        }
    }
}
