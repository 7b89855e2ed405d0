/*
 * Host stand-in: Robolectric's MediaPlayer decodes nothing and knows no file's length. This gives it
 * each MP4 file's length, read from the file's own movie header (the "mvhd" box), and refuses a
 * file that is no MP4 file, as a device's decoder would. It also writes such files for runs and tests.
 */
package host;

import android.net.Uri;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;

public final class HostMedia {
    /** Hands Robolectric's media players the length of every MP4 file they are given. */
    public static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String path = pathOf(source);
            long duration = path == null ? -1 : durationOf(new File(path));
            if (duration < 0) {
                throw new IllegalArgumentException("Not a playable video: " + path);
            }
            return new ShadowMediaPlayer.MediaInfo((int) duration, 0);
        });
    }

    /** The file a data source names, for a plain path or a file uri. */
    public static String pathOf(DataSource source) {
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            String name = String.valueOf(field.get(source));
            return name.startsWith("file:") ? Uri.parse(name).getPath() : name.startsWith("/") ? name : null;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** The length in ms from the file's mvhd box, or -1 when it is no MP4 file. */
    public static long durationOf(File file) {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            byte[] data = in.readAllBytes();
            ByteBuffer buffer = ByteBuffer.wrap(data);
            if (data.length < 8 || !"ftyp".equals(new String(data, 4, 4, "US-ASCII"))) return -1;
            int moov = findBox(buffer, 0, data.length, "moov");
            if (moov < 0) return -1;
            int mvhd = findBox(buffer, moov + 8, moov + buffer.getInt(moov), "mvhd");
            if (mvhd < 0) return -1;
            int version = data[mvhd + 8];
            long timescale = version == 1 ? buffer.getInt(mvhd + 28) & 0xFFFFFFFFL : buffer.getInt(mvhd + 20) & 0xFFFFFFFFL;
            long units = version == 1 ? buffer.getLong(mvhd + 32) : buffer.getInt(mvhd + 24) & 0xFFFFFFFFL;
            return timescale == 0 ? -1 : units * 1000 / timescale;
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    static int findBox(ByteBuffer buffer, int from, int to, String type) throws IOException {
        for (int at = from; at + 8 <= to; ) {
            long size = buffer.getInt(at) & 0xFFFFFFFFL;
            if (new String(buffer.array(), at + 4, 4, "US-ASCII").equals(type)) return at;
            if (size < 8) return -1;
            at += size;
        }
        return -1;
    }

    /** Writes an MP4 file of the given length in ms, padded with media data to about bytes. */
    public static File writeMp4(File file, int durationMs, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        ByteBuffer ftyp = ByteBuffer.allocate(20).putInt(20).put("ftypisom".getBytes("US-ASCII")).putInt(0).put("isom".getBytes("US-ASCII"));
        ByteBuffer mvhd = ByteBuffer.allocate(108).putInt(108).put("mvhd".getBytes("US-ASCII")).putInt(0).putInt(0).putInt(0)
                .putInt(1000).putInt(durationMs);
        ByteBuffer moov = ByteBuffer.allocate(8 + 108).putInt(116).put("moov".getBytes("US-ASCII")).put(mvhd.array());
        int padding = Math.max(8, bytes - 20 - 116);
        ByteBuffer mdat = ByteBuffer.allocate(padding).putInt(padding).put("mdat".getBytes("US-ASCII"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(ftyp.array());
            out.write(moov.array());
            out.write(mdat.array());
        }
        return file;
    }
}
