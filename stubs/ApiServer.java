/*
 * Stand-in for the dictionary's API server, which can't be had here. Run: java stubs/ApiServer.java [port]
 * (default 8089), then point the app at it with the JVM's HTTPS proxy settings and trust store:
 * -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=<port> -Djavax.net.ssl.trustStore=target/api-stand-in.jks.
 * The port takes the proxy's CONNECT and passes the TLS bytes on to an HTTPS server that holds a
 * key made by keytool for the API host; the trust store written at start holds the JDK's CAs and
 * that key's certificate. It answers the calls the app makes:
 *   POST .../imageSearch {"q": word}  a JSON array of the images in stubs/images whose file name
 *                                     matches the word, each {link, snippet, image: {thumbnailLink}},
 *                                     with links back to this server (GET /images/<file>)
 *   .../tts/chinese?text=...           the text spoken by espeak-ng's Mandarin voice, as WAV audio
 *   POST .../updateWords/get {"LAST_SUCCESSFUL_UPDATE_TIME": ms}
 *                                     the rows of stubs/updates.txt published after that time, as
 *                                     {table: [row, ...], ...}; {} when there is none
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {
    private static final File STUBS = new File(ApiServer.class.getProtectionDomain().getCodeSource()
            .getLocation().getPath()).getParentFile();
    private static final File IMAGES = new File(STUBS, "images");
    private static final File UPDATES = new File(STUBS, "updates.txt");
    private static final File TRUST_STORE = new File(STUBS.getParentFile(), "target/api-stand-in.jks");
    /** The host of Constants.getRelativeUrl, which the key is made for. */
    private static final String API_HOST = "api.dictapp.example";
    private static final Pattern SINCE = Pattern.compile("\"LAST_SUCCESSFUL_UPDATE_TIME\"\\s*:\\s*(\\d+)");
    private static final Pattern Q = Pattern.compile("\"q\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext("/", ApiServer::handle);
        server.start();
        int tlsPort = server.getAddress().getPort();
        try (ServerSocket proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            System.out.println("API stand-in listening on 127.0.0.1:" + port + ", trust store " + TRUST_STORE
                    + ", images from " + IMAGES);
            while (true) {
                Socket client = proxy.accept();
                new Thread(() -> tunnel(client, tlsPort)).start();
            }
        }
    }

    /** Makes the key for the API host and writes the trust store that the app's JVM is given. */
    private static SSLContext tls() throws Exception {
        char[] password = "changeit".toCharArray();
        File keys = File.createTempFile("api-stand-in", ".p12");
        keys.delete();
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "api", "-keyalg", "RSA", "-validity", "3650", "-dname", "CN=" + API_HOST,
                "-ext", "SAN=dns:" + API_HOST, "-storetype", "PKCS12", "-keystore", keys.getPath(),
                "-storepass", "changeit").inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore key = KeyStore.getInstance(keys, password);
        keys.delete();
        KeyStore authorities = KeyStore.getInstance(new File(System.getProperty("java.home"), "lib/security/cacerts"), password);
        KeyStore trust = KeyStore.getInstance("JKS");
        trust.load(null, null);
        for (String alias : Collections.list(authorities.aliases())) {
            trust.setCertificateEntry(alias, authorities.getCertificate(alias));
        }
        trust.setCertificateEntry("api-stand-in", key.getCertificate("api"));
        TRUST_STORE.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(TRUST_STORE)) {
            trust.store(out, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(key, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    /** Answers a proxy CONNECT, then passes the bytes both ways between the app and the HTTPS server. */
    private static void tunnel(Socket client, int tlsPort) {
        try (client; Socket server = new Socket(InetAddress.getLoopbackAddress(), tlsPort)) {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            for (int b; head.indexOf("\r\n\r\n") < 0 && (b = in.read()) != -1; ) {
                head.append((char) b);
            }
            if (!head.toString().startsWith("CONNECT ")) {
                return;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread upstream = new Thread(() -> pipe(in, server));
            upstream.start();
            pipe(server.getInputStream(), client);
            upstream.join();
        } catch (IOException | InterruptedException closed) {
            // the app or the server closed the connection
        }
    }

    private static void pipe(InputStream from, Socket to) {
        try {
            from.transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException closed) {
            // the other side closed the connection
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/imageSearch")) {
                Matcher q = Q.matcher(requestBody(exchange));
                send(exchange, 200, "application/json", imageSearch(q.find() ? q.group(1).replace("\\\"", "\"") : "",
                        exchange.getRequestHeaders().getFirst("Host")).getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/updateWords/get")) {
                Matcher since = SINCE.matcher(requestBody(exchange));
                send(exchange, 200, "application/json",
                        updatesSince(since.find() ? Long.parseLong(since.group(1)) : 0).getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/tts/chinese")) {
                String text = query(exchange.getRequestURI().getRawQuery(), "text");
                byte[] wav = text.isEmpty() ? null : speak(text);
                send(exchange, wav == null ? 500 : 200, "audio/wav", wav == null ? new byte[0] : wav);
            } else if (path.startsWith("/images/")) {
                File file = new File(IMAGES, path.substring("/images/".length()));
                boolean found = file.isFile() && file.getParentFile().equals(IMAGES);
                send(exchange, found ? 200 : 404, "image/png", found ? Files.readAllBytes(file.toPath()) : new byte[0]);
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", new byte[0]);
        }
    }

    static String imageSearch(String word, String host) {
        String q = word.trim().toLowerCase(Locale.ROOT);
        StringBuilder json = new StringBuilder("[");
        File[] files = IMAGES.listFiles();
        if (files != null && !q.isEmpty()) {
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName().replaceFirst("\\.[^.]*$", "").toLowerCase(Locale.ROOT);
                if (!name.contains(q) && !q.contains(name)) {
                    continue;
                }
                String link = "https://" + host + "/images/" + file.getName();
                json.append(json.length() > 1 ? "," : "")
                        .append("{\"link\":").append(quote(link))
                        .append(",\"snippet\":").append(quote(name + " (" + file.getName() + ")"))
                        .append(",\"image\":{\"thumbnailLink\":").append(quote(link)).append("}}");
            }
        }
        return json.append("]").toString();
    }

    static String updatesSince(long since) throws IOException {
        Map<String, StringBuilder> tables = new LinkedHashMap<>();
        for (String line : Files.readAllLines(UPDATES.toPath(), StandardCharsets.UTF_8)) {
            String[] row = line.trim().split("\\s+", 3);
            if (row.length == 3 && !row[0].startsWith("#") && Long.parseLong(row[0]) > since) {
                StringBuilder rows = tables.computeIfAbsent(row[1], table -> new StringBuilder());
                rows.append(rows.length() > 0 ? "," : "").append(row[2]);
            }
        }
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, StringBuilder> table : tables.entrySet()) {
            json.append(json.length() > 1 ? "," : "").append(quote(table.getKey())).append(":[").append(table.getValue()).append("]");
        }
        return json.append("}").toString();
    }

    static byte[] speak(String text) throws IOException, InterruptedException {
        File wav = File.createTempFile("tts", ".wav");
        try {
            Process p = new ProcessBuilder("espeak-ng", "-v", "cmn", "-w", wav.getPath(), text)
                    .redirectErrorStream(true).start();
            p.getInputStream().readAllBytes();
            boolean done = p.waitFor(30, TimeUnit.SECONDS);
            return done && p.exitValue() == 0 && wav.length() > 0 ? Files.readAllBytes(wav.toPath()) : null;
        } finally {
            wav.delete();
        }
    }

    private static String requestBody(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static String query(String rawQuery, String key) {
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.startsWith(key + "=")) {
                    return URLDecoder.decode(pair.substring(key.length() + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
