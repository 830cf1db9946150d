package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for the funny-video list server: the remote host that FrameListFragment reads its two
 * JSON lists from (primarySource = image names, secondarySource = video names).
 *
 * <p>A small HTTP server on 127.0.0.1 at an ephemeral port. Each of its two paths answers
 * {@code {"data": [names...]}} with the sorted names of the files in the folder it was given,
 * listed again on every request.
 */
public final class FunnyListServer {
    public static final String IMAGES_PATH = "/funny/images";
    public static final String VIDEOS_PATH = "/funny/videos";

    private HttpServer server;

    /** Starts serving the two folders; call {@link #stop()} when done. */
    public void start(File imagesDir, File videosDir) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(IMAGES_PATH, exchange -> answer(exchange, imagesDir));
        server.createContext(VIDEOS_PATH, exchange -> answer(exchange, videosDir));
        server.start();
    }

    /** URL of the image-name list (for FrameListFragment.primarySource). */
    public String imagesUrl() {
        return baseUrl() + IMAGES_PATH;
    }

    /** URL of the video-name list (for FrameListFragment.secondarySource). */
    public String videosUrl() {
        return baseUrl() + VIDEOS_PATH;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private String baseUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    private static void answer(HttpExchange exchange, File dir) throws IOException {
        List<String> names = new ArrayList<>();
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isFile()) {
                names.add(files[i].getName());
            }
        }
        Collections.sort(names);
        byte[] body;
        try {
            body = new JSONObject().put("data", new JSONArray(names)).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
