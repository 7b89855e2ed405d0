/*
 * Host file maker for the stand-in ad server (AdServer): writes the two JSON replies, with the fields
 * the app's three parsers read, for promoted apps numbered 1..n, and a PNG icon for each app.
 */
package host;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

public final class AdFiles {
    /** Writes getalladsnew.json: the success value and count apps, each icon a PNG file in dir. */
    public static void writeApps(File dir, int success, int count) throws IOException, JSONException {
        JSONArray data = new JSONArray();
        for (int i = 1; i <= count; i++) {
            File icon = new File(dir, "icon" + i + ".png");
            writeIcon(icon, i);
            data.put(new JSONObject()
                    .put("app_name", "Sample App " + i)
                    .put("package_name", packageOf(i))
                    .put("app_icon", icon.toURI().toString())
                    .put("privacypolicy", "https://privacy.example/app" + i + ".htm")
                    .put("moreapps", "https://store.example/developer?id=Sample")
                    .put("admob_inter", "inter-" + i)
                    .put("admob_banner", "banner-" + i)
                    .put("admob_native", "native-" + i)
                    .put("admob_appid", "appid-" + i));
        }
        write(dir, AdServer.APPS_FILE, new JSONObject().put("success", success).put("data", data));
    }

    /** Writes get_newplayer.json with one entry: whether the exit screen shows its native image. */
    public static void writeSplash(File dir, int success, boolean checkNative) throws IOException, JSONException {
        File image = new File(dir, "native.png");
        writeIcon(image, 0);
        JSONObject entry = new JSONObject()
                .put("check_native", checkNative)
                .put("packagename", packageOf(0))
                .put("native_url", image.toURI().toString())
                .put("admob_appid", "appid-0")
                .put("admob_interid", "inter-0");
        write(dir, AdServer.SPLASH_FILE, new JSONObject().put("success", success).put("data", new JSONArray().put(entry)));
    }

    /** The package name of the promoted app numbered i. */
    public static String packageOf(int i) {
        return "org.example.sample" + i;
    }

    public static void write(File dir, String name, Object json) throws IOException {
        dir.mkdirs();
        Files.write(new File(dir, name).toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void writeIcon(File file, int i) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.getHSBColor(i / 12f, 0.6f, 0.85f));
        g.fillRoundRect(0, 0, 96, 96, 24, 24);
        g.setColor(Color.WHITE);
        g.fillOval(28, 28, 40, 40);
        g.dispose();
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
    }
}
