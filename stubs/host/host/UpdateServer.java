package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Stand-in for the update server and the vendor's app server, on this machine's loopback. The
 * app's hosts reach it as their HTTP proxy (http.proxyHost/http.proxyPort, set by start) and, for
 * HTTPS, as their HTTPS proxy (https.proxyHost/https.proxyPort): each CONNECT is answered over TLS
 * with a certificate made once per JVM for the three hosts, which the JVM trusts through
 * javax.net.ssl.trustStore. updates.example answers the version query from the APK and settings
 * it is given (size and MD5 computed from the file) and takes the report requests;
 * files.cdn.example serves the APKs; app.vendor.example answers which app it offers. Every request
 * is recorded with its scheme.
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
    /** Bytes of HTTPS answers after which each connection breaks, as a dropped network does (0: never). */
    public volatile int dropAfter;
    private HttpServer server;
    private ServerSocket tunnels;
    private SSLContext tls;

    public static UpdateServer start() throws Exception {
        UpdateServer stub = new UpdateServer();
        stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        stub.server.createContext("/", stub::handle);
        stub.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stub.server.getAddress().getPort()));
        stub.tls = SSLContext.getInstance("TLS");
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore(), PASSWORD.toCharArray());
        stub.tls.init(keys.getKeyManagers(), null, null);
        stub.tunnels = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(stub.tunnels.getLocalPort()));
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket client = stub.tunnels.accept();
                    Thread tunnel = new Thread(() -> stub.tunnel(client));
                    tunnel.setDaemon(true);
                    tunnel.start();
                } catch (IOException closed) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
        try {
            tunnels.close();
        } catch (IOException ignored) {
        }
    }

    private static final String PASSWORD = "changeit";

    /**
     * The key store with the hosts' certificate, made by keytool on first use and kept for the
     * JVM, whose default TLS context reads it once as its trust store.
     */
    private static KeyStore keyStore() throws Exception {
        String path = System.getProperty("javax.net.ssl.trustStore");
        if (path == null) {
            File file = new File(Files.createTempDirectory("hosts").toFile(), "hosts.p12");
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-keystore", file.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD, "-alias", "hosts",
                    "-keyalg", "RSA", "-keysize", "2048", "-validity", "30", "-dname", "CN=updates.example",
                    "-ext", "SAN=dns:updates.example,dns:files.cdn.example,dns:app.vendor.example")
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            path = file.getPath();
            System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            System.setProperty("javax.net.ssl.trustStore", path);
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            store.load(in, PASSWORD.toCharArray());
        }
        return store;
    }

    /**
     * Takes a CONNECT, then speaks TLS to the app as the host it asked for and passes the requests
     * to this server's HTTP side and the answers back, breaking the connection after dropAfter
     * bytes of answers when that is set.
     */
    private void tunnel(Socket client) {
        try (Socket raw = client; Socket http = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
            InputStream in = raw.getInputStream();
            int c;
            for (int newlines = 0; newlines < 2 && (c = in.read()) != -1; ) {
                newlines = c == '\n' ? newlines + 1 : c == '\r' ? newlines : 0;
            }
            raw.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("UTF-8"));
            SSLSocket app = (SSLSocket) tls.getSocketFactory().createSocket(raw, "127.0.0.1", raw.getPort(), false);
            app.setUseClientMode(false);
            Thread requests = new Thread(() -> {
                try {
                    app.getInputStream().transferTo(http.getOutputStream());
                } catch (IOException ignored) {
                }
                try {
                    http.shutdownOutput();
                } catch (IOException ignored) {
                }
            });
            requests.setDaemon(true);
            requests.start();
            byte[] buffer = new byte[8192];
            int drop = dropAfter;
            int sent = 0;
            for (int n; (n = http.getInputStream().read(buffer)) != -1; sent += n) {
                if (drop > 0 && sent + n >= drop) {
                    app.getOutputStream().write(buffer, 0, drop - sent);
                    app.getOutputStream().flush();
                    // the app reads what came, then the connection is reset
                    Thread.sleep(500);
                    raw.setSoLinger(true, 0);
                    return;
                }
                app.getOutputStream().write(buffer, 0, n);
                app.getOutputStream().flush();
            }
        } catch (Exception ignored) {
        }
    }

    public int count(String part) {
        synchronized (requests) {
            return (int) requests.stream().filter(r -> r.contains(part)).count();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = exchange.getRequestHeaders().getFirst("Host");
        requests.add(uri.isAbsolute() ? uri.toString() : "https://" + host + uri);
        byte[] body = null;
        try {
            File update = apk;
            File offer = offerApk;
            if ("updates.example".equals(host) && uri.getPath().startsWith("/api/version/") && update != null) {
                body = new JSONObject()
                        .put("version_name", versionName)
                        .put("code", versionCode)
                        .put("update_url", "https://files.cdn.example/" + update.getName())
                        .put("file_size", update.length())
                        .put("update_time", update.lastModified() / 1000)
                        .put("log", log)
                        .put("force", force)
                        .put("notify", notify)
                        .put("need_md5", needMd5)
                        .put("hash_md5", md5 != null ? md5 : md5(update))
                        .put("report_url", "https://updates.example/report/" + versionCode)
                        .toString().getBytes("UTF-8");
            } else if ("updates.example".equals(host) && uri.getPath().startsWith("/report/")) {
                body = new byte[0];
            } else if ("app.vendor.example".equals(host) && offerName != null && offer != null) {
                body = new JSONObject().put("name", offerName)
                        .put("download_url", "https://files.cdn.example/" + offer.getName()).toString().getBytes("UTF-8");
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
