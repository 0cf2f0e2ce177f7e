/*
 * A plain stand-in for the game's score server, written for this project.
 *
 * POST a record "name|score|0|packedLook|phone" (UTF-8 body) to any path. The server keeps the
 * best score of each name+phone in memory and answers, in the format the rankings screen parses:
 *   "03"                                          to the very first upload it receives;
 *   "name|score|look#name|score|look#...&rank"    otherwise: the top three by score, then the
 *                                                 uploader's 1-based rank.
 * A malformed record gets 400. Run alone: java stubs/score-server/ScoreServer.java [port]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {

    /** One kept record; name has the reply's separators removed. */
    static final class Entry {
        final String name;
        final int score;
        final int look;
        final String phone;

        Entry(String name, int score, int look, String phone) {
            this.name = name;
            this.score = score;
            this.look = look;
            this.phone = phone;
        }
    }

    private final Map<String, Entry> best = new LinkedHashMap<>();
    private boolean anyUpload;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = start(port);
        System.out.println("score server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port); stop it with stop(0). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ScoreServer scores = new ScoreServer();
        server.createContext("/", scores::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, "POST a record name|score|0|packedLook|phone");
                return;
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] chunk = new byte[1024];
            for (int n; (n = in.read(chunk)) != -1; ) {
                buf.write(chunk, 0, n);
            }
            String body = new String(buf.toByteArray(), StandardCharsets.UTF_8);
            Entry e = parse(body.trim());
            if (e == null) {
                send(ex, 400, "malformed record");
                return;
            }
            send(ex, 200, upload(e));
        } finally {
            ex.close();
        }
    }

    /** The last four '|' fields are score, 0, look and phone; the name is what comes before. */
    static Entry parse(String rec) {
        String[] f = rec.split("\\|", -1);
        if (f.length < 5) {
            return null;
        }
        int n = f.length;
        String name = String.join("|", Arrays.copyOfRange(f, 0, n - 4));
        name = name.replaceAll("[|#&%]", "").trim();
        String phone = f[n - 1].trim();
        if (name.isEmpty() || phone.isEmpty()) {
            return null;
        }
        try {
            return new Entry(name, Integer.parseInt(f[n - 4].trim()), Integer.parseInt(f[n - 2].trim()), phone);
        } catch (NumberFormatException bad) {
            return null;
        }
    }

    synchronized String upload(Entry e) {
        String key = e.name + "|" + e.phone;
        Entry old = best.get(key);
        if (old == null || e.score >= old.score) {
            best.put(key, e);
        }
        if (!anyUpload) {
            anyUpload = true;
            return "03";
        }
        List<Entry> ranked = new ArrayList<>(best.values());
        ranked.sort((a, b) -> Integer.compare(b.score, a.score));
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < Math.min(3, ranked.size()); i++) {
            Entry r = ranked.get(i);
            out.append(i > 0 ? "#" : "").append(r.name).append('|').append(r.score).append('|').append(r.look);
        }
        return out.append('&').append(ranked.indexOf(best.get(key)) + 1).toString();
    }

    private static void send(HttpExchange ex, int code, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }
}
