/*
 * Stand-in for the ad server that com.evtetia talks to (a service, not to be had here): a small
 * HTTP server on a loopback port. It answers req.php with ads built from the request's type and
 * zone, serves their image (a plain PNG) and pages, and records every request it gets.
 *
 * Zones: none answers no ad; otherwise each part of the zone split on "+" is one ad, and a request
 * with no zone gets one ad named "default". A part starting with "two" asks for a confirm button
 * first; one starting with "absent" targets a package that isn't installed.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdServer {
    private static final String PAGE = "<html><body style=\"margin:0\">"
            + "<a href=\"#\" onclick=\"Android.onClick('','')\" style=\"position:absolute;right:8px;bottom:8px;color:#fff\">Visit</a>"
            + "<script>function sound(on) {} function back() {Android.onBackPressedResult('0')}</script></body></html>";

    private final HttpServer server;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public AdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /** The address to set as the library's server setting (system property "evtetia.server"). */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    /** Each request so far as its path, a space and its form body, e.g. "/click.php type=banner&id=…". */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(path + " " + body);
        byte[] answer;
        try {
            if (path.endsWith("/req.php")) {
                answer = ads(form(body)).getBytes(StandardCharsets.UTF_8);
            } else if (path.endsWith(".png")) {
                answer = image();
            } else if (path.endsWith(".html")) {
                answer = PAGE.getBytes(StandardCharsets.UTF_8);
            } else {
                answer = "ok".getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(200, answer.length);
        } catch (JSONException ex) {
            answer = ex.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, answer.length);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                form.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8), URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private String ads(Map<String, String> form) throws JSONException {
        String type = form.getOrDefault("type", "banner");
        String zone = form.getOrDefault("zone", "default");
        JSONArray ads = new JSONArray();
        for (String part : zone.equals("none") ? new String[0] : zone.split("\\+")) {
            String id = type + "-" + part;
            JSONObject ad = new JSONObject()
                    .put("id", id)
                    .put("key", "key-" + id)
                    .put("image", url() + "image/" + id + ".png")
                    .put("url", url() + "ad/" + id + (type.equals("video") ? ".mp4" : ".html"))
                    .put("click", new JSONArray().put("").put(url() + "open/" + id))
                    .put("track", new JSONArray().put(url() + "tracker/" + id));
            if (part.startsWith("two")) {
                ad.put("two", "");
            }
            if (part.startsWith("absent")) {
                ad.put("target", new JSONArray().put(new JSONArray().put("com.example.absent")));
            }
            ads.put(ad);
        }
        return new JSONObject().put("ad", ads).toString();
    }

    private static byte[] image() throws IOException {
        BufferedImage image = new BufferedImage(468, 60, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, new Color(0x2E7D32).getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
