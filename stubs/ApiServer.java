/*
 * Stand-in for the dictionary's API server, which can't be had here. Run: java stubs/ApiServer.java [port]
 * (default 8089), then point the app at it with the JVM's proxy settings:
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>. It answers the two calls the app makes:
 *   POST .../imageSearch {"q": word}  a JSON array of the images in stubs/images whose file name
 *                                     matches the word, each {link, snippet, image: {thumbnailLink}},
 *                                     with links back to this server (GET /images/<file>)
 *   .../tts/chinese?text=...           the text spoken by espeak-ng's Mandarin voice, as WAV audio
 *   POST .../updateWords/get {"LAST_SUCCESSFUL_UPDATE_TIME": ms}
 *                                     the rows of stubs/updates.txt published after that time, as
 *                                     {table: [row, ...], ...}; {} when there is none
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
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
    private static final Pattern SINCE = Pattern.compile("\"LAST_SUCCESSFUL_UPDATE_TIME\"\\s*:\\s*(\\d+)");
    private static final Pattern Q = Pattern.compile("\"q\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ApiServer::handle);
        server.start();
        System.out.println("API stand-in listening on 127.0.0.1:" + port + ", images from " + IMAGES);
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
                String link = "http://" + host + "/images/" + file.getName();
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
