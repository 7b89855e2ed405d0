/*
 * Host stand-in for the ad server that MyApplication, Splace_Activity and AdViewExitActivity post to
 * (AdConfig.adServer), which can't be reached from here. A plain HTTP server on 127.0.0.1 that answers
 * a POST to each of the two paths they name with the JSON file of that name in the folder it is given,
 * and 404 to anything else (or where the file is missing).
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class AdServer implements Closeable {
    public static final String APPS_PATH = "/localadservice/getalladsnew.php";
    public static final String SPLASH_PATH = "/adservice/get_newplayer.php";
    public static final String APPS_FILE = "getalladsnew.json";
    public static final String SPLASH_FILE = "get_newplayer.json";

    private final HttpServer server;
    private final File dir;

    /** Starts serving dir on a free loopback port. */
    public AdServer(File dir) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /** Scheme, host and port, the form AdConfig.adServer takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void answer(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath();
        String name = APPS_PATH.equals(path) ? APPS_FILE : SPLASH_PATH.equals(path) ? SPLASH_FILE : null;
        File file = name == null ? null : new File(dir, name);
        if (!"POST".equals(exchange.getRequestMethod()) || file == null || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
