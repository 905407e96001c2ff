/*
 * STAND-IN for the servers the app calls (tests and the runner only, not part of the app). One server on
 * 127.0.0.1, http :80 and https :443, answers for every host the services' code names, by Host header
 * and path. The JVM reaches it with no change to the app: -Djdk.net.hosts.file=stubs/hosts points the
 * names here, -Djavax.net.ssl.trustStore=<build dir>/standin.jks (made by pom.xml, also the key store
 * served here) makes https trusted. Answers are computed from the request's parameters and the records
 * in stubs/data/ (-Dstandin.data), read on each request. The renewal check always refuses.
 */
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.file.*;
import java.security.KeyStore;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.*;
import java.util.zip.*;
import javax.net.ssl.*;

public final class StandInServer {
    static final Pattern PASSAGE = Pattern.compile("\\s*(.+?)\\s+(\\d+)(?::(\\d+)(?:-(\\d+))?)?\\s*");
    private static boolean running;

    /** Starts the server once per JVM; from a sandbox's class loader it starts the system class loader's copy. */
    public static synchronized void start() {
        if (running || Boolean.getBoolean("standin.running")) return;
        ClassLoader system = ClassLoader.getSystemClassLoader();
        try {
            if (StandInServer.class.getClassLoader() != system) {
                system.loadClass(StandInServer.class.getName()).getMethod("start").invoke(null);
                return;
            }
        } catch (ClassNotFoundException e) {
            // not on the system class path: this copy binds (or finds the ports bound by another copy)
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("stand-in server did not start", e.getCause());
        }
        Exception[] failure = new Exception[1];
        Thread starter = new Thread(() -> { // a daemon, so the servers' threads are daemons too
            try {
                bind();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] instanceof BindException && String.valueOf(failure[0].getMessage()).contains("in use")) {
            System.err.println("stand-in: ports 80/443 already bound, using the stand-in running there");
        } else if (failure[0] != null) {
            throw new IllegalStateException("stand-in server did not start", failure[0]);
        }
        running = true;
        System.setProperty("standin.running", "true");
    }

    private static void bind() throws Exception {
        String store = System.getProperty("javax.net.ssl.trustStore");
        if (store == null) throw new IllegalStateException("no -Djavax.net.ssl.trustStore (the key store made by pom.xml)");
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "standin").toCharArray();
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(KeyStore.getInstance(new File(store), pass), pass);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 64);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer s : new HttpServer[] {https, HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 64)}) {
            s.createContext("/", StandInServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in");
                t.setDaemon(true);
                return t;
            }));
            s.start();
        }
    }

    // ---------------------------------------------------------------- requests and replies

    /** A request: host without port, path, and the first value of each query or form parameter. */
    static final class Req {
        final String method, host, path, scheme;
        final com.sun.net.httpserver.Headers headers;
        final Map<String, String> q = new LinkedHashMap<>();
        final List<String[]> params = new ArrayList<>();

        Req(HttpExchange x) throws IOException {
            method = x.getRequestMethod();
            headers = x.getRequestHeaders();
            host = String.valueOf(headers.getFirst("Host")).toLowerCase(Locale.ROOT).replaceFirst(":\\d+$", "");
            scheme = x instanceof HttpsExchange ? "https" : "http";
            path = x.getRequestURI().getRawPath();
            form(x.getRequestURI().getRawQuery());
            String body = new String(x.getRequestBody().readAllBytes(), UTF_8);
            if (String.valueOf(headers.getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded")) form(body);
        }

        private void form(String s) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                String k = decode(i < 0 ? pair : pair.substring(0, i)), v = i < 0 ? "" : decode(pair.substring(i + 1));
                params.add(new String[] {k, v});
                q.putIfAbsent(k, v);
            }
        }

        String q(String name) {
            return q.get(name);
        }

        int q(String name, int fallback) {
            try {
                return Integer.parseInt(q.get(name).trim());
            } catch (RuntimeException e) {
                return fallback;
            }
        }
    }

    record Reply(int status, String type, byte[] body, String location) {
        Reply(int status, String type, byte[] body) {
            this(status, type, body, null);
        }
    }

    static String decode(String s) {
        return URLDecoder.decode(s, UTF_8);
    }

    static Reply text(int status, String type, String body) {
        return new Reply(status, type + "; charset=utf-8", body.getBytes(UTF_8));
    }

    static Reply plain(int status, String body) {
        return text(status, "text/plain", body);
    }

    static Reply xml(CharSequence body) {
        return text(200, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + body);
    }

    static Reply json(int status, Object value) {
        return text(status, "application/json", json(value));
    }

    static void handle(HttpExchange x) throws IOException {
        try (x) {
            Req r = new Req(x);
            Reply a;
            try {
                a = answer(r);
            } catch (Exception e) {
                e.printStackTrace();
                a = plain(500, "stand-in error: " + e);
            }
            if (a == null) a = plain(404, "Not found: " + r.scheme + "://" + r.host + r.path);
            x.getResponseHeaders().set("Content-Type", a.type());
            if (a.location() != null) x.getResponseHeaders().set("Location", a.location());
            x.sendResponseHeaders(a.status(), a.body().length == 0 ? -1 : a.body().length);
            x.getResponseBody().write(a.body());
        }
    }

    static Reply answer(Req r) throws Exception {
        String p = r.path;
        Matcher m;
        switch (r.host) {
            case "renewals.example": // refuses every renewal_key: the first line RenewCheckService takes as "renewal failed"
                return p.equals("/aiinfo/renew_check.php") ? plain(200, "SampleOwner041418\n") : null;
            case "us3.campaign-archive2.com":
                return p.equals("/feed") ? Feeds.mailChimp(r) : null;
            case "www.googleapis.com":
                if ((m = Pattern.compile("/calendar/v3/calendars/([^/]+)/events").matcher(p)).matches()) return calendar(r, decode(m.group(1)));
                return p.equals("/youtube/v3/playlistItems") ? youtube(r) : null;
            case "spreadsheets.google.com":
                m = Pattern.compile("/feeds/list/([\\w-]+)/default/public/full").matcher(p);
                return m.matches() ? sheet(m.group(1)) : null;
            case "readingplan.example":
                return p.equals("/feeds/f260.xml") ? Feeds.readingPlan(r) : null;
            case "graph.facebook.com":
                m = Pattern.compile("/([^/]+)/(feed|photos)").matcher(p);
                return m.matches() ? facebook(r, decode(m.group(1)), m.group(2).equals("photos")) : null;
            case "api.twitter.com":
                return Twitter.answer(r);
            case "sermon-notes.example":
                return p.equals("/yvl/youversion_live_20.php") ? Feeds.notesEvent(r) : null;
            case "feeds.example":
                return p.equals("/yvl/youversion_live.php") ? Feeds.liveScript(r) : null;
            case "www.m.youversion.com":
                return p.startsWith("/groups/") ? Feeds.groupPage(p.substring(8)) : null;
            case "dbt.io":
                return p.equals("/text/verse") ? Feeds.dbt(r) : null;
            case "labs.bible.org":
                return p.startsWith("/api") ? Feeds.net(r) : null;
            case "www.buzzsprout.com":
                return Feeds.podcast(r);
            case "www.church.example":
            case "img.example":
                return p.matches("/.+\\.(jpe?g|png|gif)") ? image(p) : null;
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- data

    static Path data(String file) {
        return Paths.get(System.getProperty("standin.data", "stubs/data"), file);
    }

    /** Records of a data file: "key: value" lines, a blank line between records, "#" comment lines. */
    static List<Map<String, String>> records(String file) throws IOException {
        if (!Files.isRegularFile(data(file))) return null;
        List<Map<String, String>> out = new ArrayList<>();
        Map<String, String> rec = null;
        for (String line : Files.readAllLines(data(file), UTF_8)) {
            int i = line.indexOf(':');
            if (line.isBlank()) rec = null;
            if (line.startsWith("#") || i < 0) continue;
            if (rec == null) out.add(rec = new LinkedHashMap<>());
            rec.put(line.substring(0, i).trim(), line.substring(i + 1).trim());
        }
        return out;
    }

    /** The records of a file whose key equals value and that have every key in needs. */
    static List<Map<String, String>> where(String file, String key, String value, String... needs) throws IOException {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> rec : records(file)) {
            boolean ok = value != null && value.equals(rec.get(key));
            for (String n : needs) ok &= rec.containsKey(n);
            if (ok) out.add(rec);
        }
        return out;
    }

    static <T> List<T> first(List<T> list, int n) {
        return list.subList(0, Math.max(0, Math.min(n, list.size())));
    }

    /** Map literal, null values left out. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        if (o instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) sb.append(sb.length() > 0 ? "," : "").append(json(e.getKey())).append(':').append(json(e.getValue()));
            return "{" + sb + "}";
        }
        if (o instanceof List) {
            for (Object e : (List<?>) o) sb.append(sb.length() > 0 ? "," : "").append(json(e));
            return "[" + sb + "]";
        }
        if (o instanceof Number || o instanceof Boolean) return o.toString();
        for (char c : o.toString().toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else sb.append(c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return "\"" + sb + "\"";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static Reply googleError(int code, String message) {
        return json(code, obj("error", obj("code", code, "message", message)));
    }

    // ---------------------------------------------------------------- Google

    /** Sheets list feed of a spreadsheet id: one entry per record of data/sheets/{id}.txt, a gsx: element per column. */
    static Reply sheet(String id) throws IOException {
        List<Map<String, String>> rows = records("sheets/" + id + ".txt");
        if (rows == null) return plain(400, "The spreadsheet at this URL could not be found.");
        String self = "https://spreadsheets.google.com/feeds/list/" + id + "/default/public/full";
        String updated = Files.getLastModifiedTime(data("sheets/" + id + ".txt")).toInstant().toString();
        StringBuilder sb = new StringBuilder("<feed xmlns=\"http://www.w3.org/2005/Atom\" xmlns:openSearch=\"http://a9.com/-/spec/opensearchrss/1.0/\""
                + " xmlns:gsx=\"http://schemas.google.com/spreadsheets/2006/extended\">\n<id>" + self + "</id><updated>" + updated
                + "</updated><title type=\"text\">" + id + "</title>\n<openSearch:totalResults>" + rows.size() + "</openSearch:totalResults>\n");
        int n = 0;
        for (Map<String, String> row : rows) {
            StringBuilder content = new StringBuilder(), cells = new StringBuilder();
            for (Map.Entry<String, String> c : row.entrySet()) {
                if (cells.length() > 0) content.append(content.length() > 0 ? ", " : "").append(c.getKey()).append(": ").append(c.getValue());
                cells.append("<gsx:").append(c.getKey()).append('>').append(esc(c.getValue())).append("</gsx:").append(c.getKey()).append(">\n");
            }
            sb.append("<entry>\n<id>").append(self).append("/r").append(++n).append("</id><updated>").append(updated)
                    .append("</updated>\n<title type=\"text\">").append(esc(row.values().iterator().next())).append("</title><content type=\"text\">")
                    .append(esc(content.toString())).append("</content>\n").append(cells).append("</entry>\n");
        }
        return xml(sb.append("</feed>\n"));
    }

    /** Calendar v3 events: the single events of the calendar's repeating records that end after timeMin, by start time. */
    static Reply calendar(Req r, String calendarId) throws IOException {
        // Only a key parameter counts as authorised here. The real Calendar API also accepts an
        // OAuth token in the Authorization header with no key, and such a request gets 403 here.
        if (r.q("key") == null) return googleError(403, "The request is missing a valid API key.");
        List<Map<String, String>> rows = where("calendar.txt", "calendar", calendarId);
        if (rows.isEmpty()) return googleError(404, "Not Found");
        Instant min, max;
        try {
            // With no timeMin or timeMax, the real API puts no bound on that side. Here the window
            // falls back to now and 366 days after it, so older or later occurrences are left out.
            min = r.q("timeMin") == null ? Instant.now() : time(r.q("timeMin"));
            max = r.q("timeMax") == null ? min.plus(Duration.ofDays(366)) : time(r.q("timeMax"));
        } catch (RuntimeException e) {
            return googleError(400, "Bad Request");
        }
        List<Object[]> found = new ArrayList<>();
        // Repeating records are always expanded into their single occurrences and sorted by start.
        // The real API does this only when singleEvents=true is sent (and orderBy=startTime for
        // the order). Here singleEvents, orderBy and timeZone are not read.
        for (Map<String, String> row : rows) {
            boolean allDay = row.get("at").equals("allday");
            for (LocalDate d = LocalDate.ofInstant(min, ZoneOffset.UTC).minusDays(1); d.isBefore(LocalDate.ofInstant(max, ZoneOffset.UTC).plusDays(1)); d = d.plusDays(1)) {
                if (!falls(row, d)) continue;
                Instant start = allDay ? d.atStartOfDay(ZoneOffset.UTC).toInstant() : d.atTime(LocalTime.parse(row.get("at"))).toInstant(ZoneOffset.UTC);
                Instant end = start.plus(allDay ? Duration.ofDays(1) : Duration.ofMinutes(Long.parseLong(row.get("minutes"))));
                if (!end.isAfter(min) || !start.isBefore(max)) continue;
                found.add(new Object[] {start, obj("kind", "calendar#event", "id", row.get("id") + "_" + d.toString().replace("-", ""),
                        "status", "confirmed", "summary", row.get("summary"), "description", row.get("description"),
                        "start", allDay ? obj("date", d.toString()) : obj("dateTime", start.toString()),
                        "end", allDay ? obj("date", d.plusDays(1).toString()) : obj("dateTime", end.toString()), "recurringEventId", row.get("id"))});
            }
        }
        found.sort(Comparator.comparing(o -> (Instant) o[0]));
        List<Object> items = new ArrayList<>();
        // The list stops at maxResults (default 250, as in the real API) with no nextPageToken, so
        // later occurrences cannot be paged to.
        for (Object[] o : first(found, r.q("maxResults", 250))) items.add(o[1]);
        // timeZone is always UTC, and each at time and all-day date above is read in UTC. The real
        // API reports and applies the calendar's own zone, or the one the timeZone parameter asks
        // for.
        return json(200, obj("kind", "calendar#events", "summary", rows.get(0).get("name"), "timeZone", "UTC", "items", items));
    }

    static Instant time(String s) {
        s = s.trim().replace(' ', '+');
        try {
            return OffsetDateTime.parse(s).toInstant();
        } catch (RuntimeException e) {
            return LocalDateTime.parse(s).toInstant(ZoneOffset.UTC);
        }
    }

    /** Whether a repeating record ("every": week on SUN, month on 1SAT, year on 07-15) falls on day d. */
    static boolean falls(Map<String, String> row, LocalDate d) {
        String on = row.get("on");
        switch (row.get("every")) {
            case "week":
                return d.getDayOfWeek().name().startsWith(on);
            case "month":
                return d.getDayOfWeek().name().startsWith(on.substring(1)) && (d.getDayOfMonth() + 6) / 7 == on.charAt(0) - '0';
            case "year":
                return MonthDay.from(d).equals(MonthDay.parse("--" + on));
            default:
                return false;
        }
    }

    /** YouTube Data v3 playlistItems of playlistId: maxResults of them (default 5, at most 50), thumbnails by video id. */
    static Reply youtube(Req r) throws IOException {
        // As with the calendar, only a key parameter is accepted, where YouTube Data v3 also takes
        // an OAuth token in the Authorization header.
        if (r.q("key") == null) return googleError(403, "The request is missing a valid API key.");
        String list = r.q("playlistId");
        if (r.q("part") == null || list == null) return googleError(400, "Required parameters: part, playlistId");
        List<Map<String, String>> rows = where("youtube.txt", "playlist", list);
        if (rows.isEmpty()) return googleError(404, "The playlist identified with the request's playlistId parameter cannot be found.");
        int max = Math.min(50, r.q("maxResults", 5));
        List<Object> items = new ArrayList<>();
        // part is only checked for presence: the snippet is returned whatever parts were asked
        // for. Only the default and standard thumbnails are given, where the real API usually also
        // lists medium and high. No nextPageToken follows, so only the first page can be read.
        for (Map<String, String> v : first(rows, max)) {
            String thumb = "http://img.example/vi/" + v.get("video") + "/";
            items.add(obj("kind", "youtube#playlistItem", "id", list + "." + v.get("video"), "snippet", obj(
                    "publishedAt", v.get("published").replace("Z", ".000Z"), "title", v.get("title"), "description", v.get("description"),
                    "thumbnails", obj("default", obj("url", thumb + "default.jpg", "width", 120, "height", 90),
                            "standard", obj("url", thumb + "sddefault.jpg", "width", 640, "height", 480)),
                    "playlistId", list, "position", items.size(), "resourceId", obj("kind", "youtube#video", "videoId", v.get("video")))));
        }
        return json(200, obj("kind", "youtube#playlistItemListResponse", "pageInfo", obj("totalResults", rows.size(), "resultsPerPage", max), "items", items));
    }

    // ---------------------------------------------------------------- Facebook

    /** Graph API feed or photos of a page, newest first, limit of them (default 25). */
    static Reply facebook(Req r, String page, boolean photos) throws IOException {
        if (r.q("access_token") == null) return json(400, obj("error", obj("message", "An access token is required to request this resource.", "type", "OAuthException", "code", 104)));
        List<Map<String, String>> pages = where("facebook.txt", "page", page, "name");
        if (pages.isEmpty()) return json(404, obj("error", obj("message", "(#803) Some of the aliases you requested do not exist: " + page, "type", "OAuthException", "code", 803)));
        Map<String, String> owner = pages.get(0);
        Object from = obj("name", owner.get("name"), "id", owner.get("id"));
        DateTimeFormatter created = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");
        List<Map<String, String>> rows = where("facebook.txt", "page", page, photos ? "photo" : "post");
        rows.sort(Comparator.comparing((Map<String, String> m) -> OffsetDateTime.parse(m.get("created"), created)).reversed());
        List<Object> data = new ArrayList<>();
        // No paging object follows data, unlike the Graph API, so a client cannot page past the
        // first limit items.
        for (Map<String, String> m : first(rows, r.q("limit", 25))) {
            Matcher size = Pattern.compile("/s(\\d+)x\\d+/").matcher(String.valueOf(m.get("source")));
            // Width and height are both set from the first number of an sWxH segment in source
            // (else 720), so a photo is always reported square, where the Graph API gives its
            // actual dimensions.
            int px = size.find() ? Integer.parseInt(size.group(1)) : 720;
            data.add(photos ? obj("id", m.get("photo"), "from", from, "source", m.get("source"), "height", px, "width", px, "created_time", m.get("created"))
                    : obj("id", owner.get("id") + "_" + m.get("post"), "from", from, "message", m.get("message"), "picture", m.get("picture"), "created_time", m.get("created")));
        }
        return json(200, obj("data", data));
    }

    // ---------------------------------------------------------------- images and audio

    /** A plain placeholder PNG of one colour (chosen by the path), sized by an "sWxH" path segment, else 320x240. */
    static Reply image(String path) throws IOException {
        Matcher size = Pattern.compile("/s(\\d{2,4})x(\\d{2,4})/").matcher(path);
        boolean sized = size.find();
        int w = sized ? Integer.parseInt(size.group(1)) : 320, h = sized ? Integer.parseInt(size.group(2)) : 240;
        int rgb = new int[] {0x3F6E9A, 0x6A994E, 0xBC6C25, 0x8E5572, 0x2A9D8F}[Math.floorMod(path.hashCode(), 5)];
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < h; y++) {
                z.write(0); // filter: none
                for (int x = 0; x < w; x++) z.write(new byte[] {(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] {8, 2, 0, 0, 0}).array());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return new Reply(200, "image/png", png.toByteArray());
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(UTF_8));
        crc.update(data);
        out.write(ByteBuffer.allocate(8 + data.length + 4).putInt(data.length).put(type.getBytes(UTF_8)).put(data).putInt((int) crc.getValue()).array());
    }

    /** Half a second of silent MP3: 20 MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, mono) of 417 bytes. */
    static byte[] silentMp3() {
        byte[] mp3 = new byte[20 * 417];
        for (int f = 0; f < mp3.length; f += 417) System.arraycopy(new byte[] {(byte) 0xFF, (byte) 0xFB, (byte) 0x90, (byte) 0xC4}, 0, mp3, f, 4);
        return mp3;
    }
}
