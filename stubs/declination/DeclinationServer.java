/*
 * Stand-in for the declination server the app asks (satfinder/declination.php): a small HTTP
 * server on this machine that answers the magnetic declination at lat/lon, in degrees with one
 * decimal, as android.hardware.GeomagneticField computes it for now at sea level.
 */
package declination;

import android.hardware.GeomagneticField;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DeclinationServer {
    static final String PATH = "/satfinder/declination.php";

    private final HttpServer server;

    public DeclinationServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, this::answer);
        server.start();
    }

    /** The URL the app's "declination_url" setting is pointed at. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        int status = 200;
        String body;
        try {
            GeomagneticField field = new GeomagneticField(Float.parseFloat(query.get("lat")),
                    Float.parseFloat(query.get("lon")), 0f, System.currentTimeMillis());
            body = String.format(Locale.US, "%.1f", field.getDeclination());
        } catch (RuntimeException e) {
            status = 400;
            body = "lat and lon are needed";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
