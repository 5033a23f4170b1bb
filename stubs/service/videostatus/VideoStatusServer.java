/*
 * Stand-in for the video status web service, which can't be had here: a small server on
 * 127.0.0.1:80 that answers POST /videostatus_adservice/get_all_video_data.php (form field
 * category) from the data file stubs/service/videos.tsv, and serves the thumbnails that the file
 * lists (all one placeholder image, stubs/service/thumb.png). stubs/hosts points the app's host
 * names here.
 */
package videostatus;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoStatusServer {
    static final String SERVICE_PATH = "/videostatus_adservice/get_all_video_data.php";
    static final Path DATA = Paths.get("stubs/service/videos.tsv");
    static final Path THUMBNAIL = Paths.get("stubs/service/thumb.png");

    /** The categories posted to the service, in the order they came. */
    public static final List<String> posted = Collections.synchronizedList(new ArrayList<String>());

    /** Starts the server once per JVM; later calls find it running. */
    public static synchronized void start() throws IOException {
        if (System.getProperty("videostatus.server") != null) {
            return;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", VideoStatusServer::handle);
        server.start();
        System.setProperty("videostatus.server", "127.0.0.1:80");
    }

    /** The data file's videos of a category, each as {name, video_url, img_url}. */
    public static List<String[]> videos(String category) throws IOException {
        List<String[]> videos = new ArrayList<>();
        for (String line : Files.readAllLines(DATA, StandardCharsets.UTF_8)) {
            String[] fields = line.split("\t");
            if (!line.startsWith("#") && fields.length == 4 && (category == null || fields[0].equals(category))) {
                videos.add(new String[]{fields[1], fields[2], fields[3]});
            }
        }
        return videos;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals(SERVICE_PATH) && exchange.getRequestMethod().equals("POST")) {
            String category = formField(exchange.getRequestBody(), "category");
            posted.add(category);
            respond(exchange, 200, "application/json; charset=UTF-8", answer(videos(category)).getBytes(StandardCharsets.UTF_8));
            return;
        }
        for (String[] video : videos(null)) {
            if (URI.create(video[2]).getPath().equals(path)) {
                respond(exchange, 200, "image/png", Files.readAllBytes(THUMBNAIL));
                return;
            }
        }
        respond(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static String answer(List<String[]> videos) {
        if (videos.isEmpty()) {
            return "{\"success\":0}";
        }
        StringBuilder data = new StringBuilder();
        for (String[] video : videos) {
            data.append(data.length() == 0 ? "" : ",")
                    .append("{\"name\":").append(quote(video[0]))
                    .append(",\"video_url\":").append(quote(video[1]))
                    .append(",\"img_url\":").append(quote(video[2])).append('}');
        }
        return "{\"success\":1,\"data\":[" + data + "]}";
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static String formField(InputStream body, String name) throws IOException {
        String form = new String(body.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : form.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2 && URLDecoder.decode(parts[0], "UTF-8").equals(name)) {
                return URLDecoder.decode(parts[1], "UTF-8");
            }
        }
        return "";
    }

    private static void respond(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
