// Stand-in for the game's servers (login check, orders, reports) and the web SDK's skin host.
// Plain JDK; run with: java stubs/server/StandInServer.java [port] [root]

package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class StandInServer {
    private static final AtomicLong orders = new AtomicLong();
    /** Each event posted to /report, in arrival order (tests read it). */
    public static final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8686;
        Path root = Paths.get(args.length > 1 ? args[1] : "stubs/server/root");
        HttpServer server = start(port, root);
        System.out.println("StandInServer on http://127.0.0.1:" + server.getAddress().getPort() + "/ root " + root.toAbsolutePath().normalize());
    }

    /** Listens on 127.0.0.1 only; port 0 picks a free port (see getAddress()). */
    public static HttpServer start(int port, Path root) throws IOException {
        final Path base = root.toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, base);
            } catch (RuntimeException e) {
                System.out.println("error " + e);
                reply(exchange, 500, json(1, "server error", null), "application/json; charset=utf-8");
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void handle(HttpExchange ex, Path base) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        String line = method + " " + path;
        int status;
        if ("GET".equals(method) && path.startsWith("/static/")) {
            status = serveFile(ex, base, path);
        } else if ("POST".equals(method) && path.equals("/login/check")) {
            Map<String, String> form = readForm(ex);
            String token = form.getOrDefault("token", "");
            String body;
            if (!token.isEmpty()) {
                Map<String, String> extra = new LinkedHashMap<>();
                extra.put("userType", "1");
                extra.put("serverSign", md5(form.getOrDefault("openId", "") + form.getOrDefault("timestamp", "")));
                body = json(0, "ok", extra);
            } else {
                body = json(1, "token is empty", null);
            }
            line += " openId=" + form.get("openId") + " -> " + body;
            status = replyJson(ex, body);
        } else if ("POST".equals(method) && path.equals("/order/create")) {
            Map<String, String> form = readForm(ex);
            String body;
            if (positive(form.get("amount"))) {
                Map<String, String> extra = new LinkedHashMap<>();
                extra.put("queryId", "Q" + System.currentTimeMillis() + "-" + orders.incrementAndGet());
                body = json(0, "ok", extra);
            } else {
                body = json(1, "invalid amount: " + form.get("amount"), null);
            }
            line += " -> " + body;
            status = replyJson(ex, body);
        } else if ("POST".equals(method) && path.equals("/report")) {
            Map<String, String> event = readForm(ex);
            reports.add(event);
            line += " event " + event;
            status = replyJson(ex, json(0, "ok", null));
        } else {
            status = 404;
            reply(ex, 404, json(1, "not found", null), "application/json; charset=utf-8");
        }
        System.out.println(line + " " + status);
    }

    private static int serveFile(HttpExchange ex, Path base, String path) throws IOException {
        Path file;
        try {
            file = base.resolve(path.substring(1)).normalize();
        } catch (InvalidPathException e) {
            reply(ex, 400, "bad path", "text/plain; charset=utf-8");
            return 400;
        }
        if (!file.startsWith(base)) {
            reply(ex, 403, "forbidden", "text/plain; charset=utf-8");
            return 403;
        }
        if (!Files.isRegularFile(file)) {
            reply(ex, 404, "not found", "text/plain; charset=utf-8");
            return 404;
        }
        String name = file.getFileName().toString();
        String type = name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".css") ? "text/css; charset=utf-8"
                : name.endsWith(".js") ? "application/javascript; charset=utf-8"
                : name.endsWith(".png") ? "image/png"
                : name.endsWith(".manifest") ? "text/plain; charset=utf-8"
                : "application/octet-stream";
        byte[] bytes = Files.readAllBytes(file);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        return 200;
    }

    private static boolean positive(String amount) {
        try {
            return amount != null && new BigDecimal(amount.trim()).signum() > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static Map<String, String> readForm(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
        }
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : new String(out.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    private static int replyJson(HttpExchange ex, String body) throws IOException {
        reply(ex, 200, body, "application/json; charset=utf-8");
        return 200;
    }

    private static void reply(HttpExchange ex, int status, String body, String type) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** {"code":code,"msg":msg, then each extra as a string}. */
    private static String json(int code, String msg, Map<String, String> extra) {
        StringBuilder sb = new StringBuilder("{\"code\":").append(code).append(",\"msg\":").append(quote(msg));
        if (extra != null) {
            for (Map.Entry<String, String> e : extra.entrySet()) {
                sb.append(',').append(quote(e.getKey())).append(':').append(quote(e.getValue()));
            }
        }
        return sb.append('}').toString();
    }

    private static String quote(String s) {
        if (s == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.append('"').toString();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
