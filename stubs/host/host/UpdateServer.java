package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the update server and the vendor's app server, on this machine's loopback. The
 * app's hosts reach it as their HTTP proxy (http.proxyHost/http.proxyPort, set by start):
 * updates.example answers the version query from the APK and settings it is given (size and MD5
 * computed from the file) and takes the report requests; files.cdn.example serves the APKs;
 * app.vendor.example answers which app it offers. Every request is recorded.
 */
public final class UpdateServer {
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** The update: its APK (null: no update), version and what the answer says of it. */
    public volatile File apk;
    public volatile int versionCode = 2;
    public volatile String versionName = "2.0";
    public volatile String log = "";
    public volatile boolean force;
    public volatile boolean notify;
    public volatile boolean needMd5 = true;
    /** The MD5 the answer gives; null: the APK's own. */
    public volatile String md5;
    /** The app the vendor's server offers (null: none) and its APK. */
    public volatile String offerName;
    public volatile File offerApk;
    private HttpServer server;

    public static UpdateServer start() throws IOException {
        UpdateServer stub = new UpdateServer();
        stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        stub.server.createContext("/", stub::handle);
        stub.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stub.server.getAddress().getPort()));
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    public int count(String part) {
        synchronized (requests) {
            return (int) requests.stream().filter(r -> r.contains(part)).count();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = exchange.getRequestHeaders().getFirst("Host");
        requests.add("http://" + host + uri);
        byte[] body = null;
        try {
            File update = apk;
            File offer = offerApk;
            if ("updates.example".equals(host) && uri.getPath().startsWith("/api/version/") && update != null) {
                body = new JSONObject()
                        .put("version_name", versionName)
                        .put("code", versionCode)
                        .put("update_url", "http://files.cdn.example/" + update.getName())
                        .put("file_size", update.length())
                        .put("update_time", update.lastModified() / 1000)
                        .put("log", log)
                        .put("force", force)
                        .put("notify", notify)
                        .put("need_md5", needMd5)
                        .put("hash_md5", md5 != null ? md5 : md5(update))
                        .put("report_url", "http://updates.example/report/" + versionCode)
                        .toString().getBytes("UTF-8");
            } else if ("updates.example".equals(host) && uri.getPath().startsWith("/report/")) {
                body = new byte[0];
            } else if ("app.vendor.example".equals(host) && offerName != null && offer != null) {
                body = new JSONObject().put("name", offerName)
                        .put("download_url", "http://files.cdn.example/" + offer.getName()).toString().getBytes("UTF-8");
            } else if ("files.cdn.example".equals(host)) {
                for (File file : new File[]{update, offer}) {
                    if (file != null && uri.getPath().equals("/" + file.getName())) {
                        body = Files.readAllBytes(file.toPath());
                    }
                }
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static String md5(File file) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
