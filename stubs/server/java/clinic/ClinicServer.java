// Part of the stand-in for the clinic back end the app calls at HttpUrls.BASE_DOMAIN: the HTTP server, requests and replies.
package clinic;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Every endpoint answers a POST at its path (query parameters and form or multipart fields alike); any other
 * path is a file GET: an uploaded file, or one under /files on the class path.
 */
public class ClinicServer {
    interface Handler {
        Object handle(Req r);
    }

    /** One request: its fields, uploaded files (file name to bytes) and the patient its tokenId names. */
    static class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        ClinicData.Patient patient;

        String p(String name) {
            return params.get(name);
        }
    }

    private record Route(Handler handler, boolean needsPatient) {
    }

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Gson GSON = new Gson();

    public final ClinicData data = ClinicData.load();
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;
    private ExecutorService pool;

    public static ClinicServer start(int port) throws IOException {
        ClinicServer s = new ClinicServer();
        AccountApi.register(s);
        DoctorApi.register(s);
        CaseApi.register(s);
        ConsultApi.register(s);
        DiscoveryApi.register(s);
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.pool = Executors.newCachedThreadPool();
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        ClinicServer s = start(Integer.parseInt(args[0]));
        System.out.println("clinic server at http://127.0.0.1:" + s.port() + "/");
    }

    /** An endpoint that needs a logged-in patient: an unknown tokenId gets HTTP 401. */
    void on(String path, Handler h) {
        routes.put(path, new Route(h, true));
    }

    /** An endpoint anyone may call, the literal token FAILED included. */
    void open(String path, Handler h) {
        routes.put(path, new Route(h, false));
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            byte[] body = ex.getRequestBody().readAllBytes();
            Route route = routes.get(path);
            if (route == null) {
                serveFile(ex, path);
                return;
            }
            Req r = parse(ex, body);
            String json;
            synchronized (data) {
                r.patient = data.tokens.get(ex.getRequestHeaders().getFirst("tokenId"));
                if (r.patient == null && route.needsPatient()) {
                    ex.sendResponseHeaders(401, -1);
                    return;
                }
                json = GSON.toJson(route.handler().handle(r));
            }
            send(ex, "application/json;charset=utf-8", json.getBytes(UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] bytes;
        synchronized (data) {
            bytes = data.files.get(path);
        }
        if (bytes == null) {
            try (InputStream in = ClinicServer.class.getResourceAsStream("/files/" + path)) {
                bytes = in == null ? null : in.readAllBytes();
            }
        }
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".amr") ? "audio/amr" : "image/jpeg";
        send(ex, type, bytes);
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static Req parse(HttpExchange ex, byte[] body) {
        Req r = new Req();
        form(r.params, ex.getRequestURI().getRawQuery());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b >= 0) {
            multipart(r, body, type.substring(b + "boundary=".length()));
        } else {
            form(r.params, new String(body, ISO_8859_1));
        }
        return r;
    }

    private static void form(Map<String, String> into, String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    /** Parts as WebServiceUploadFileService writes them: headers, a blank line, the content and a CRLF. */
    private static void multipart(Req r, byte[] body, String boundary) {
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h);
            byte[] content = part.substring(h + 4, Math.max(h + 4, part.length() - 2)).getBytes(ISO_8859_1);
            Matcher file = FILE_NAME.matcher(head), name = NAME.matcher(head);
            if (file.find()) {
                r.files.put(file.group(1), content);
            } else if (name.find()) {
                r.params.put(name.group(1), new String(content, UTF_8));
            }
        }
    }

    /** A JSON object from key, value pairs; null values are left out. */
    static Map<String, Object> reply(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** A data row from column number, value pairs: row(1, "a", 3, "b") is {"COLUMN1":"a","COLUMN3":"b"}. */
    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put("COLUMN" + kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok() {
        return reply("result", "OK");
    }

    static Map<String, Object> failed() {
        return reply("result", "FAILED");
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** A date the app sends as y-M-d, padded or not, as yyyy-MM-dd; other text is kept as it is. */
    static String date(String text) {
        if (text == null) return "";
        try {
            return new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("y-M-d").parse(text));
        } catch (ParseException e) {
            return text;
        }
    }
}
