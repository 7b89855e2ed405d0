/*
 * Host stand-in: Robolectric's fake media provider (authority "media") deletes a row but leaves its
 * file on disk, where a device's media provider deletes the file with the row. This wraps that
 * provider, deletes the files of the rows it deletes, and hands every other call on unchanged.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public final class HostMediaProvider extends ContentProvider {
    final ContentProvider media;

    HostMediaProvider(ContentProvider media) {
        this.media = media;
    }

    /** Puts the wrapper in place of the "media" provider the test environment installed. */
    public static void install() {
        ContentProvider current = ShadowContentResolver.getProvider(Uri.parse("content://media"));
        if (!(current instanceof HostMediaProvider)) {
            HostMediaProvider provider = new HostMediaProvider(current);
            ProviderInfo info = new ProviderInfo();
            info.authority = "media";
            info.exported = true;
            provider.attachInfo(RuntimeEnvironment.getApplication(), info);
            ShadowContentResolver.registerProviderInternal("media", provider);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return media.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return media.getType(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return media.insert(uri, values);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return media.update(uri, values, selection, selectionArgs);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return media.openFile(uri, mode);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> paths = new ArrayList<>();
        try (Cursor cursor = media.query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
        int count = media.delete(uri, selection, selectionArgs);
        for (String path : paths) {
            if (path != null) new File(path).delete();
        }
        return count;
    }
}
