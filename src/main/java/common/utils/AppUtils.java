package common.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

import galrito.hotplayer.videoplayer.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;

/**
 * Static helpers shared by the screens: permissions, MediaStore lookups, sizes and times, the
 * screen transition and the loading dialog.
 */
public class AppUtils {
    public static ProgressDialog progressDialog;

    /** True when every one of the permissions is granted. */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** The _data column of the first row the uri's provider returns, or null. */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static float dpToPx(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** A readable size, for example 1536 gives "1.5 KB". */
    public static String formatSize(long bytes) {
        if (bytes <= 0) return "0 B";
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unit = Math.min(units.length - 1, (int) (Math.log10(bytes) / Math.log10(1024)));
        return new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024, unit)) + " " + units[unit];
    }

    /** "m:ss", or "h:mm:ss" from an hour on, with a leading "-" when negative is set. */
    public static String formatDuration(long ms, boolean negative) {
        long seconds = ms / 1000;
        long hours = seconds / 3600, minutes = seconds / 60 % 60;
        String text = hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60)
                : String.format(Locale.US, "%d:%02d", minutes, seconds % 60);
        return negative ? "-" + text : text;
    }

    public static void animateTransition(Activity activity) {
        activity.overridePendingTransition(R.anim.enter_animation_start, R.anim.enter_animation_end);
    }

    /** Shows a progress dialog on the activity while a list loads. */
    public static void showProgress(Activity activity) {
        hideProgress();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /** The number of videos MediaStore holds in the bucket, as the folder row shows it. */
    public static String getFolderCount(Context context, String bucket) {
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data"}, "bucket_display_name = ?", new String[]{bucket}, null)) {
            int count = cursor == null ? 0 : cursor.getCount();
            return count + (count == 1 ? " video" : " videos");
        }
    }

    /** One folder or video row, under the keys the screens read and sort by. */
    public static HashMap<String, String> createVideoEntry(String albumName, String path, String timestamp, String date,
                                                           String size, String name, String id, String time) {
        HashMap<String, String> map = new HashMap<>();
        map.put("album_name", albumName);
        map.put("path", path);
        map.put("timestamp", timestamp);
        map.put("date", date);
        map.put("size", size);
        map.put("name", name);
        map.put("id", id);
        map.put("time", time);
        return map;
    }
}
