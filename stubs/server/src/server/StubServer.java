/*
 * StubServer: a small, working replacement for the app's backend (the hosts api.videoserver.example
 * on 8080 and 80, api.ringvideo.example:8888, ...), for runs and tests on this machine. It is not
 * the real backend. Plain JDK 17 (com.sun.net.httpserver), one file, no libraries.
 *
 *   run:    java stubs/server/src/server/StubServer.java [port]      (default 8080, from the repo root)
 *   tests:  StubServer s = StubServer.start(0); ... s.port() ... s.setSoftVersion("99.0.0"); s.stop();
 *
 * One port serves every host's paths: /interface/..., /ks_pay_config.jsp, /GetSpecialBannerWithAD, /GetSpecialTopic,
 * /GetSoftVersion_<type>, /KaiPingAD, /ringsv/getTj, /ringsv/getList, /media/... files, and
 * FileUploader's blocks (a POST with File-* headers, on any path). /media/phone_head.db.zip (the caller-location database that GetUdCaller
 * names) is built on each request: a SQLite 3 file written here from seed.json's callerDb rows. Duplicate slashes are collapsed, any Host is accepted, If-Modified-Since is
 * ignored. ServerApi calls take a JSON body (or a form body whose one value is that JSON, or a
 * query string) and answer {"r":<int>,"e":"<msg>","d":<payload>}; /ringsv/* take k=v&k=v and
 * answer JSON with every byte XORed with 0x66. Users, likes, comments, follows and counts are
 * kept in memory, seeded from stubs/server/data/seed.json (or -Dstubserver.data=<dir>); media are
 * placeholder files in data/media/, where /media/<kind>/<name>.<ext> falls back to <kind>.<ext>.
 */
package server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StubServer {
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Path data;

    // ---- state, guarded by this ----
    private final Map<String, Object> seed;
    private final Map<Integer, Video> videos = new LinkedHashMap<>(); // newest first
    private final Map<Integer, String> categories = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> devices = new HashMap<>();      // IMEI -> anonymous user id
    private final List<Comment> comments = new ArrayList<>();
    private final Map<String, String> shareCodes = new HashMap<>();    // "user/video" -> code
    private final Set<String> takenRp = new HashSet<>();
    private final Map<String, byte[]> uploads = new HashMap<>();     // File-Name -> bytes, once whole
    private final Map<String, byte[]> partial = new HashMap<>();
    private final Map<String, Long> received = new HashMap<>();
    private int nextUser = 20001, nextComment = 1, nextShare = 1;
    private String softName, softText;
    private int softForce;

    static final class Video {
        int id, category, praise, plays, shares, downloads;
        String title, summary, tags, author, cover;
        long time;
    }

    static final class User {
        final String id;
        String name, avatar, bg, intro = "", birthday = "", location = "", gender = "0";
        int level = 1, age = 18, gold;
        long lastActive;
        final Set<String> follows = new LinkedHashSet<>();
        final LinkedList<Integer> likes = new LinkedList<>(), downloads = new LinkedList<>(); // newest first
        User(String id) {
            this.id = id;
            name = id;
            avatar = "/media/avatar/" + id + ".png";
            bg = "/media/banner/bg-" + id + ".png";
        }
    }

    static final class Comment {
        String id, text, share = "";
        int video;
        Comment root;                       // null for a root comment
        Map<String, Object> user, target;   // {"a": id, "b": name, "c": age, "d": icon}
        long time;
        final Set<String> likes = new HashSet<>();
    }

    private StubServer(int port, Path data) throws IOException {
        this.data = data;
        seed = asMap(Json.parse(Files.readString(data.resolve("seed.json"))));
        load();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on the port (0 = any free port), seeded afresh from the data files. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port, dataDir());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Whether the ad config that SdkManager fetches turns ads on. */
    public synchronized void setAdsEnabled(boolean enabled) {
        adsEnabled = enabled;
    }

    private boolean adsEnabled = true;

    /** The config keys that SdkManager and the ad placements read; every value a string. */
    private Map<String, Object> adConfig() {
        Map<String, Object> c = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : asMap(seed.get("adConfig")).entrySet()) c.put(e.getKey(), String.valueOf(e.getValue()));
        c.put("is_ad", adsEnabled ? "1" : "0");
        return c;
    }

    /** The version GetSoftVersion_* advertises; newer than the app's (21.11.09) makes it offer an update. */
    public synchronized void setSoftVersion(String versionName) {
        softName = versionName;
    }

    /** The bytes of an upload named so, once all its blocks have arrived; else null. */
    public synchronized byte[] upload(String name) {
        return uploads.get(name);
    }

    private boolean uploadBlock(String name, long size, long offset, byte[] got) {
        byte[] file = partial.computeIfAbsent(name, n -> new byte[(int) size]);
        System.arraycopy(got, 0, file, (int) offset, got.length);
        long n = received.merge(name, (long) got.length, Long::sum);
        if (n < size) return false;
        uploads.put(name, partial.remove(name));
        received.remove(name);
        return true;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("StubServer listening on http://127.0.0.1:" + s.port() + "/ (data " + s.data + ")");
    }

    private static Path dataDir() {
        String p = System.getProperty("stubserver.data");
        if (p != null) return Paths.get(p);
        for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent()) {
            Path c = d.resolve("stubs/server/data");
            if (Files.isRegularFile(c.resolve("seed.json"))) return c;
        }
        throw new IllegalStateException("stubs/server/data not found above " + Paths.get("").toAbsolutePath()
                + "; set -Dstubserver.data=<dir>");
    }

    // ---- seeding ----

    private void load() {
        for (Object o : list(seed.get("categories"))) {
            Map<String, Object> c = asMap(o);
            categories.put(num(c.get("id"), 0), str(c.get("name")));
        }
        for (Object o : list(seed.get("users"))) {
            Map<String, Object> m = asMap(o);
            User u = user(str(m.get("id")));
            u.name = str(m.get("name"));
            u.avatar = str(m.get("avatar"));
            u.intro = str(m.get("intro"));
            u.birthday = str(m.get("birthday"));
            u.location = str(m.get("location"));
            u.gender = str(m.get("gender"));
            u.level = num(m.get("level"), 1);
            u.age = num(m.get("age"), 18);
            u.gold = num(m.get("gold"), 0);
            for (Object f : list(m.get("follows"))) u.follows.add(str(f));
        }
        List<Object> templates = list(seed.get("templates"));
        int first = num(seed.get("firstVideoId"), 1001), count = num(seed.get("videoCount"), 64);
        long time = ((Number) seed.get("time")).longValue();
        for (int i = 0; i < count; i++) {
            Map<String, Object> t = asMap(templates.get(i % templates.size()));
            Video v = new Video();
            v.id = first + i;
            int round = i / templates.size();
            v.title = str(t.get("title")) + (round == 0 ? "" : " " + (round + 1));
            v.summary = str(t.get("summary"));
            v.tags = str(t.get("tags"));
            v.category = num(t.get("category"), 0);
            v.author = str(t.get("author"));
            v.cover = str(t.get("cover"));
            v.praise = num(t.get("praise"), 0) + (i * 37) % 100;
            v.plays = num(t.get("plays"), 0) + (i * 131) % 1000;
            v.shares = num(t.get("shares"), 0) + i % 7;
            v.time = time - i * 3_600_000L;
            videos.put(v.id, v);
        }
        Map<String, Object> sv = asMap(seed.get("softVersion"));
        softName = str(sv.get("a"));
        softText = str(sv.get("b"));
        softForce = num(sv.get("e"), 0);
        for (Object o : list(seed.get("comments"))) {
            Map<String, Object> m = asMap(o);
            Comment c = new Comment();
            c.id = String.valueOf(nextComment++);
            c.video = num(m.get("video"), 0);
            c.user = userRef(user(str(m.get("user"))));
            c.text = str(m.get("text"));
            c.time = ((Number) m.get("time")).longValue();
            if (m.get("root") != null) {
                c.root = comments.get(num(m.get("root"), 0));
                c.target = userRef(user(str(m.get("target"))));
            }
            comments.add(c);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange x) throws IOException {
        try {
            // a target like "//interface/v2/Login" would parse as an authority, so take the raw text
            URI uri = x.getRequestURI();
            String raw = uri.getScheme() != null ? uri.getRawPath() : uri.toString().split("[?#]", 2)[0];
            String path = raw.replaceAll("/{2,}", "/");
            String host = x.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null && !host.isEmpty() ? host : "127.0.0.1:" + port());
            if (path.equals(CALLER_ZIP)) {
                byte[] zip;
                synchronized (this) {
                    zip = callerZip();
                }
                send(x, 200, "application/zip", zip);
                return;
            }
            if (path.startsWith("/media/")) {
                file(x, path);
                return;
            }
            String block = x.getRequestHeaders().getFirst("File-Block");
            if (block != null) {
                // FileUploader's upload to the upload host: one block a request; "finish" once the file is whole
                Headers h = x.getRequestHeaders();
                byte[] got = x.getRequestBody().readAllBytes();
                boolean whole;
                synchronized (this) {
                    whole = uploadBlock(h.getFirst("File-Name"), Long.parseLong(h.getFirst("File-Size")),
                            Long.parseLong(block) * Long.parseLong(h.getFirst("File-Buffer")), got);
                }
                send(x, 200, "text/plain", (whole ? "finish" : "next").getBytes(StandardCharsets.UTF_8));
                return;
            }
            String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> query = form(uri.getRawQuery(), true);
            if (body.startsWith("&t=") && body.contains("&pd=")) {
                // SdkManager's remote config, whatever its path: JSON, each byte XOR the platform id, Base64
                Map<String, String> f = form(body, false);
                byte[] b;
                synchronized (this) {
                    b = Json.write(adConfig()).getBytes(StandardCharsets.UTF_8);
                }
                int pd = Integer.parseInt(f.get("pd"));
                for (int i = 0; i < b.length; i++) b[i] ^= (byte) pd;
                send(x, 200, "text/plain", Base64.getEncoder().encode(b));
                return;
            }
            boolean ringsv = path.startsWith("/ringsv/");
            Map<String, Object> p;
            try {
                p = ringsv ? new LinkedHashMap<>(form(body, false)) : params(body, query); // ringsv: k=v&k=v, not URL-encoded
            } catch (RuntimeException e) {
                send(x, 400, reply(0, "bad request body: " + e.getMessage(), ""), base);
                return;
            }
            Object reply;
            synchronized (this) {
                reply = ringsv ? ringsv(path.substring(8), p) : api(path, p);
            }
            if (reply == null) {
                send(x, 404, reply(0, "no such path: " + path, ""), base);
                return;
            }
            byte[] b = Json.write(absolute(reply, base)).getBytes(StandardCharsets.UTF_8);
            if (ringsv) for (int i = 0; i < b.length; i++) b[i] ^= 0x66; // VideoApi's protocol: the app XORs it back
            send(x, 200, ringsv ? "application/octet-stream" : "application/json; charset=utf-8", b);
        } catch (Exception e) {
            try {
                send(x, 500, reply(0, "server error: " + e, ""), "");
            } catch (Exception ignored) {
                // the reply had already started
            }
        } finally {
            x.close();
        }
    }

    private void send(HttpExchange x, int code, Map<String, Object> reply, String base) throws IOException {
        send(x, code, "application/json; charset=utf-8",
                Json.write(absolute(reply, base)).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(b);
        }
    }

    /** GET/HEAD of a placeholder file, with Content-Length and one-range Range support. */
    private void file(HttpExchange x, String path) throws IOException {
        Path f = media(path);
        if (f == null) {
            send(x, 404, "text/plain", ("no such file: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        long len = Files.size(f), from = 0, to = len - 1;
        int code = 200;
        Headers h = x.getResponseHeaders();
        h.set("Content-Type", contentType(f.getFileName().toString()));
        h.set("Accept-Ranges", "bytes");
        String range = x.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String[] r = range.substring(6).trim().split("-", 2);
            try {
                if (r[0].isEmpty()) from = Math.max(0, len - Long.parseLong(r[1]));
                else {
                    from = Long.parseLong(r[0]);
                    if (r.length > 1 && !r[1].isEmpty()) to = Math.min(to, Long.parseLong(r[1]));
                }
            } catch (NumberFormatException e) {
                from = len;
            }
            if (from >= len || from > to) {
                h.set("Content-Range", "bytes */" + len);
                x.sendResponseHeaders(416, -1);
                return;
            }
            code = 206;
            h.set("Content-Range", "bytes " + from + "-" + to + "/" + len);
        }
        long n = to - from + 1;
        if ("HEAD".equals(x.getRequestMethod())) {
            h.set("Content-Length", String.valueOf(n));
            x.sendResponseHeaders(code, -1);
            return;
        }
        x.sendResponseHeaders(code, n <= 0 ? -1 : n);
        try (InputStream in = Files.newInputStream(f); OutputStream out = x.getResponseBody()) {
            in.skipNBytes(from);
            byte[] buf = new byte[16384];
            for (long left = n; left > 0; ) {
                int k = in.read(buf, 0, (int) Math.min(buf.length, left));
                if (k < 0) break;
                out.write(buf, 0, k);
                left -= k;
            }
        }
    }

    /** /media/a/b.ext: data/media/a/b.ext if it exists, else data/media/a.ext. */
    private Path media(String path) {
        Path root = data.resolve("media").toAbsolutePath().normalize();
        String rest = path.substring("/media/".length());
        Path f = root.resolve(rest).normalize();
        if (f.startsWith(root) && Files.isRegularFile(f)) return f;
        String[] seg = rest.split("/");
        String last = seg[seg.length - 1];
        int dot = last.lastIndexOf('.');
        if (seg.length < 2 || dot < 0) return null;
        f = root.resolve(seg[0] + last.substring(dot)).normalize();
        return f.startsWith(root) && Files.isRegularFile(f) ? f : null;
    }

    private static final Map<String, String> TYPES = Map.of("mp4", "video/mp4", "apk", "application/vnd.android.package-archive",
            "zip", "application/zip", "png", "image/png", "jpg", "image/jpeg", "html", "text/html; charset=utf-8");

    private static String contentType(String name) {
        return TYPES.getOrDefault(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT), "application/octet-stream");
    }

    /** Request parameters: query string, then a JSON body, or a form body whose one value is JSON, or plain form fields. */
    private static Map<String, Object> params(String body, Map<String, String> query) {
        Map<String, Object> p = new LinkedHashMap<>(query);
        String t = body.trim();
        if (t.isEmpty()) return p;
        if (t.startsWith("{")) {
            p.putAll(asMap(Json.parse(t)));
            return p;
        }
        int eq = t.indexOf('=');
        if (eq > 0 && !t.substring(0, eq).contains("&")) {
            String v = URLDecoder.decode(t.substring(eq + 1), StandardCharsets.UTF_8).trim();
            if (v.startsWith("{")) {
                p.putAll(asMap(Json.parse(v)));
                return p;
            }
        }
        p.putAll(form(t, true));
        return p;
    }

    private static Map<String, String> form(String s, boolean decode) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null) return m;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int e = kv.indexOf('=');
            String k = e < 0 ? kv : kv.substring(0, e), v = e < 0 ? "" : kv.substring(e + 1);
            m.put(decode ? URLDecoder.decode(k, StandardCharsets.UTF_8) : k,
                    decode ? URLDecoder.decode(v, StandardCharsets.UTF_8) : v);
        }
        return m;
    }

    // ---- /ringsv/* (VideoApi) ----

    private Object ringsv(String name, Map<String, Object> p) {
        List<Video> all = videoList(num(p.get("type"), 0));
        switch (name) {
            case "getList": {
                return map("datas", videosJson(wrappedPage(all, num(p.get("page"), 1), Math.max(1, num(p.get("pageSize"), 50)))));
            }
            case "getTj":
                return map("datas", home(all));
            default:
                return null;
        }
    }

    /**
     * Home feed: section entries {"a": type, "b": section} (HomeAdapter), an {"a": 9} entry, then
     * plain videos, 50 entries in all. HomeAdapter types position i by entry i - 1 and binds a plain
     * cell from entry i, so the entry before the first video is the one that types its cell.
     */
    private List<Object> home(List<Video> all) {
        List<Object> datas = new ArrayList<>();
        if (all.isEmpty()) return datas;
        List<Video> byPraise = new ArrayList<>(all), byPlays = new ArrayList<>(all);
        byPraise.sort((a, b) -> b.praise - a.praise);
        byPlays.sort((a, b) -> b.plays - a.plays);
        datas.add(map("a", 2, "b", map("a", "热门推荐", "b", videosJson(slice(byPraise, 0, 6)))));
        datas.add(map("a", 3, "b", map("a", "今日焦点", "b", videoJson(byPlays.get(0)))));
        Map.Entry<Integer, String> cat = categories.entrySet().iterator().next();
        datas.add(map("a", 4, "b", map("a", cat.getValue(), "c", cat.getValue(),
                "b", videosJson(slice(videoList(cat.getKey()), 0, 3)))));
        List<Object> clips = new ArrayList<>();
        for (Map.Entry<Integer, String> c : categories.entrySet()) {
            List<Video> in = videoList(c.getKey());
            if (!in.isEmpty() && clips.size() < 3) clips.add(map("a", c.getValue(), "b", cover(in.get(0))));
        }
        datas.add(map("a", 5, "b", map("a", "猜你喜欢", "b", clips)));
        datas.add(map("a", 7, "b", map("a", "免费专区", "b", videosJson(slice(all, 0, 2)))));
        datas.add(map("a", 9)); // the plain videos start after this entry (typeBottom)
        datas.addAll(videosJson(slice(all, 0, 50 - datas.size())));
        return datas;
    }

    // ---- ServerApi endpoints ----

    private Map<String, Object> api(String path, Map<String, Object> p) {
        String a = str(p.get("a"));
        switch (path) {
            case "/interface/AnonyLogin":      // a IMEI, b IMSI, x channel, y version -> d {a: int user id}
            case "/interface/RegisterDevice":  // a IMEI, b IMSI -> d {a: int user id}, the same id
                return ok(map("a", device(a)));
            case "/interface/GetNotifications": { // a version, b channel -> d [notification]
                List<Object> out = new ArrayList<>();
                for (Object o : list(seed.get("notifications"))) {
                    Map<String, Object> n = new LinkedHashMap<>(asMap(o));
                    Object ch = n.remove("channel");
                    if (ch == null || ch.equals(str(p.get("b")))) out.add(n);
                }
                return ok(out);
            }
            case "/interface/VideoInfo": {     // a video id -> d video
                Video v = videos.get(num(a, -1));
                return v == null ? reply(0, "no such video: " + a, "") : ok(videoJson(v));
            }
            case "/interface/GetSearchDownloadMain": { // a category (optional), b page (1-based, wraps), c size -> d [video]
                return ok(videosJson(wrappedPage(videoList(num(a, 0)), num(p.get("b"), 1), Math.max(1, num(p.get("c"), 50)))));
            }
            case "/interface/v2/GetUserContentV2": { // a user, b TYPE_DOWNLOAD|TYPE_COLLECT|TYPE_UPLOAD, c page (0-based), d size -> d [video]
                if (a == null) return reply(0, "no user", "");
                List<Video> list = userContent(user(a), str(p.get("b")));
                if (list == null) return reply(0, "unknown list: " + p.get("b"), "");
                int size = Math.max(1, num(p.get("d"), 50));
                return ok(videosJson(slice(list, Math.max(0, num(p.get("c"), 0)) * size, size)));
            }
            case "/interface/v2/GetUserUpload": // a user -> d [video]
                return a == null ? reply(0, "no user", "") : ok(videosJson(userContent(user(a), "TYPE_UPLOAD")));
            case "/interface/v2/OPUserContent": { // a user, b video id, c TYPE_DOWNLOAD|TYPE_COLLECT, d ADD|DELETE -> d 1 changed / 0
                Video v = videos.get(num(p.get("b"), -1));
                if (a == null || v == null) return reply(0, a == null ? "no user" : "no such video", "");
                User u = user(a);
                boolean add = "ADD".equals(str(p.get("d")));
                if ("TYPE_COLLECT".equals(str(p.get("c")))) return ok(like(u, v, add) ? 1 : 0);
                if (!"TYPE_DOWNLOAD".equals(str(p.get("c")))) return reply(0, "unknown list: " + p.get("c"), "");
                boolean had = u.downloads.remove(Integer.valueOf(v.id));
                if (add) u.downloads.addFirst(v.id);
                return ok(add != had ? 1 : 0);
            }
            case "/interface/get_zan_v2":       // a user, b "res" -> d [int video id]
                return a == null ? reply(0, "no user", "") : ok(new ArrayList<>(user(a).likes));
            case "/interface/op_zan_v2": {      // a user JSON text, b author|comment id, c video id|comment ref, d "res"|kind, e "zan"|other, f int
                Map<String, Object> me = person(p.get("a"));
                String uid = str(me.get("a"));
                if (uid == null) return reply(0, "no user", "");
                boolean on = "zan".equals(str(p.get("e")));
                if ("res".equals(str(p.get("d")))) {
                    Video v = videos.get(num(p.get("c"), num(p.get("f"), -1)));
                    return v == null ? reply(0, "no such video", "") : ok(like(user(uid), v, on) ? 1 : 0);
                }
                Comment c = comment(str(p.get("b")));
                if (c == null) c = comment(str(p.get("c")));
                if (c == null) return reply(0, "no such comment", "");
                return ok((on ? c.likes.add(uid) : c.likes.remove(uid)) ? 1 : 0);
            }
            case "/interface/comment_get_V2": { // a video id, b page (0-based), c size, d ?, e viewer -> d {a: total, b: [root]}
                int vid = num(a, -1);
                if (!videos.containsKey(vid)) return reply(0, "no such video: " + a, "");
                List<Comment> roots = new ArrayList<>();
                for (Comment c : comments) if (c.video == vid && c.root == null) roots.add(0, c);
                int size = Math.max(1, num(p.get("c"), 10));
                List<Object> out = new ArrayList<>();
                String viewer = str(p.get("e"));
                for (Comment c : slice(roots, Math.max(0, num(p.get("b"), 0)) * size, size)) {
                    List<Comment> replies = replies(c);
                    Map<String, Object> m = map("a", c.id, "b", c.user, "c", c.text, "d", 0, "f", c.likes.size(),
                            "g", String.valueOf(c.time), "i", c.likes.contains(viewer) ? 1 : 0, "j", replies.size());
                    if (!replies.isEmpty()) m.put("h", List.of(replyJson(replies.get(0), viewer)));
                    out.add(m);
                }
                return ok(map("a", roots.size(), "b", out));
            }
            case "/interface/comment_reply_get_V2": { // a video id, b root id, c page (0-based), d size, e viewer -> d [reply]
                Comment root = comment(str(p.get("b")));
                if (root == null || root.root != null || root.video != num(a, -1)) return reply(0, "no such comment", "");
                int size = Math.max(1, num(p.get("d"), 10));
                List<Object> out = new ArrayList<>();
                for (Comment c : slice(replies(root), Math.max(0, num(p.get("c"), 0)) * size, size))
                    out.add(replyJson(c, str(p.get("e"))));
                return ok(out);
            }
            case "/interface/comment_publish_V2": { // a user JSON text, b text, c video id -> d new comment id
                Map<String, Object> me = person(p.get("a"));
                int vid = num(p.get("c"), -1);
                String text = str(p.get("b"));
                if (me.get("a") == null || !videos.containsKey(vid) || text == null || text.isEmpty())
                    return reply(0, "bad comment", "");
                return ok(addComment(vid, null, me, null, text, "").id);
            }
            case "/interface/comment_reply_V2": { // a video id, b user JSON, c target user JSON, d share url, e text, f root id -> d new reply id
                Map<String, Object> me = person(p.get("b"));
                Comment root = comment(str(p.get("f")));
                if (root != null && root.root != null) root = root.root;
                String text = str(p.get("e"));
                if (me.get("a") == null || root == null || root.video != num(a, -1) || text == null || text.isEmpty())
                    return reply(0, "bad reply", "");
                String share = str(p.get("d"));
                return ok(addComment(root.video, root, me, person(p.get("c")), text, share == null ? "" : share).id);
            }
            case "/interface/comment_delete_V2": { // a user, b video id, c comment id -> d deleted id
                Comment c = comment(str(p.get("c")));
                if (c == null || c.video != num(p.get("b"), -1)) return reply(0, "no such comment", "");
                if (!Objects.equals(a, c.user.get("a"))) return reply(0, "not your comment", "");
                comments.removeIf(o -> o == c || o.root == c);
                return ok(c.id);
            }
            case "/interface/GenShareCode": { // a user id (int), b video id, c video list (optional) -> d share url
                Video v = videos.get(num(p.get("b"), -1));
                if (v == null) return reply(0, "no such video", "");
                v.shares++;
                String code = shareCodes.computeIfAbsent(a + "/" + v.id, k -> Integer.toString(nextShare++, 36));
                return ok("/media/video/" + v.id + ".mp4?share=" + code);
            }
            case "/interface/count/CountSingDownload": // a video id, b "1", c user id, x channel, y version -> d download count
            case "/interface/count/CountSingPreview": { // same -> d play count
                Video v = videos.get(num(a, -1));
                if (v == null) return reply(0, "no such video", "");
                return ok(path.endsWith("Download") ? ++v.downloads : ++v.plays);
            }
            case "/interface/v2/ReportActive": // a user -> d the time it was seen active
                if (a == null) return reply(0, "no user", "");
                return ok(user(a).lastActive = System.currentTimeMillis());
            case "/interface/v2/GetUserGold":  // a user -> d int gold
                return a == null ? reply(0, "no user", "") : ok(user(a).gold);
            case "/interface/v2/SaveUserInfo": { // a user, b img, c name, d sex, e birthday, f info, g signature, h bg
                if (a == null) return reply(0, "no user", "");
                User u = user(a);
                if (str(p.get("b")) != null) u.avatar = str(p.get("b"));
                if (str(p.get("c")) != null) u.name = str(p.get("c"));
                if (str(p.get("e")) != null) u.birthday = str(p.get("e"));
                if (str(p.get("f")) != null) u.intro = str(p.get("f"));
                if (str(p.get("h")) != null) u.bg = str(p.get("h"));
                return ok("");
            }
            case "/interface/v2/FollowOP": {   // a me, b target id or name, c "follow"|"cancel" -> d 1 changed / 0
                String target = str(p.get("b"));
                if (a == null || target == null) return reply(0, "no user", "");
                User t = users.containsKey(target) ? users.get(target)
                        : users.values().stream().filter(u -> target.equals(u.name)).findFirst().orElseGet(() -> user(target));
                if (t.id.equals(a)) return reply(0, "cannot follow yourself", "");
                User me = user(a);
                return ok(("cancel".equals(str(p.get("c"))) ? me.follows.remove(t.id) : me.follows.add(t.id)) ? 1 : 0);
            }
            case "/interface/v2/UserFans": {    // a user -> d [follow user] who follow a
                if (a == null) return reply(0, "no user", "");
                List<Object> out = new ArrayList<>();
                for (User u : users.values()) if (u.follows.contains(a)) out.add(followJson(u));
                return ok(out);
            }
            case "/interface/v2/UserFollows": { // a user -> d [follow user]
                if (a == null) return reply(0, "no user", "");
                List<Object> out = new ArrayList<>();
                for (String id : user(a).follows) out.add(followJson(user(id)));
                return ok(out);
            }
            case "/interface/v2/GetUdCaller": { // {} -> d {a: db code (int, newer when higher), b: version, c: zip url}
                Map<String, Object> db = asMap(seed.get("callerDb"));
                return ok(map("a", num(db.get("code"), 1), "b", str(db.get("version")), "c", CALLER_ZIP));
            }
            case "/ks_pay_config.jsp":          // {} -> d int
                return ok(num(seed.get("payConfig"), 0));
            case "/interface/LoadClientRP": {   // a channel -> d {a amount, b max, c page url}; r 0 for a closed channel
                Map<String, Object> rp = asMap(seed.get("redPacket"));
                if (list(rp.get("closedChannels")).contains(a)) return reply(0, "closed for channel " + a, "");
                return ok(map("a", rp.get("a"), "b", rp.get("b"), "c", rp.get("c")));
            }
            case "/interface/TakeRP": {         // a partner id, b order no, c sign, d notify url -> e message
                String order = str(p.get("b"));
                if (order == null || order.isEmpty()) return reply(0, "缺少订单号", "");
                if (!takenRp.add(order)) return reply(0, "红包已领取", "");
                return reply(1, "领取成功", map("a", asMap(seed.get("redPacket")).get("a")));
            }
            case "/KaiPingAD": {                // -> d [action]
                List<Object> out = new ArrayList<>();
                for (Object o : list(seed.get("promos"))) {
                    Map<String, Object> m = new LinkedHashMap<>(asMap(o));
                    Path f = media(str(m.get("content")));
                    m.put("content_size", String.valueOf(f == null ? 0 : f.toFile().length()));
                    out.add(m);
                }
                return ok(out);
            }
            case "/GetSpecialTopic": {          // -> d [topic: a id, b count, c name, d cover, e videos, f tags, g id]
                List<Object> out = new ArrayList<>();
                for (Map.Entry<Integer, String> c : categories.entrySet()) {
                    List<Video> in = videoList(c.getKey());
                    if (in.isEmpty()) continue;
                    out.add(map("a", c.getKey(), "b", in.size(), "c", c.getValue(), "d", cover(in.get(0)),
                            "e", videosJson(slice(in, 0, 3)), "f", c.getValue(), "g", c.getKey()));
                }
                return ok(out);
            }
            case "/GetSpecialBannerWithAD": {   // -> d [banner item]
                List<Object> out = new ArrayList<>();
                for (Object o : list(seed.get("banners"))) {
                    Map<String, Object> b = asMap(o);
                    int g = num(b.get("level"), 1);
                    if (Boolean.TRUE.equals(b.get("ad"))) {
                        out.add(map("g", 2));
                        continue;
                    }
                    List<Video> vs = new ArrayList<>();
                    for (Object id : list(b.get("videos"))) if (videos.containsKey(num(id, -1))) vs.add(videos.get(num(id, -1)));
                    out.add(map("a", b.get("id"), "b", vs.size(), "c", b.get("name"), "d", b.get("image"),
                            "e", videosJson(vs), "f", b.get("tags"), "g", g));
                }
                return ok(out);
            }
            default:
                if (path.startsWith("/GetSoftVersion_")) return ok(softVersion()); // -> d {a name, b text, c size, d apk url, e force}
                return null;
        }
    }

    // ---- state helpers ----

    private User user(String id) {
        return users.computeIfAbsent(id, k -> {
            User u = new User(k);
            u.gold = num(seed.get("newUserGold"), 0);
            return u;
        });
    }

    private int device(String imei) {
        return devices.computeIfAbsent(imei == null ? "" : imei, k -> {
            int id = nextUser++;
            user(String.valueOf(id)).name = "游客" + id;
            return id;
        });
    }

    private boolean like(User u, Video v, boolean on) {
        boolean had = u.likes.contains(v.id);
        if (on == had) return false;
        if (on) u.likes.addFirst(v.id);
        else u.likes.remove(Integer.valueOf(v.id));
        v.praise += on ? 1 : -1;
        return true;
    }

    private List<Video> userContent(User u, String type) {
        if ("TYPE_UPLOAD".equals(type)) {
            List<Video> out = new ArrayList<>();
            for (Video v : videos.values()) if (u.id.equals(v.author)) out.add(v);
            return out;
        }
        List<Integer> ids = "TYPE_COLLECT".equals(type) ? u.likes : "TYPE_DOWNLOAD".equals(type) ? u.downloads : null;
        if (ids == null) return null;
        List<Video> out = new ArrayList<>();
        for (int id : ids) if (videos.containsKey(id)) out.add(videos.get(id));
        return out;
    }

    private List<Video> videoList(int category) {
        List<Video> out = new ArrayList<>();
        for (Video v : videos.values()) if (category == 0 || v.category == category) out.add(v);
        return out;
    }

    private Comment comment(String id) {
        for (Comment c : comments) if (c.id.equals(id)) return c;
        return null;
    }

    private List<Comment> replies(Comment root) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : comments) if (c.root == root) out.add(c);
        return out;
    }

    private Comment addComment(int video, Comment root, Map<String, Object> user, Map<String, Object> target, String text, String share) {
        Comment c = new Comment();
        c.id = String.valueOf(nextComment++);
        c.video = video;
        c.root = root;
        c.user = user;
        c.target = target;
        c.text = text;
        c.share = share;
        c.time = System.currentTimeMillis();
        comments.add(c);
        User u = user(str(user.get("a")));
        if (str(user.get("b")) != null && !str(user.get("b")).isEmpty()) u.name = str(user.get("b"));
        return c;
    }

    private int commentCount(int video) {
        int n = 0;
        for (Comment c : comments) if (c.video == video) n++;
        return n;
    }

    private Map<String, Object> softVersion() {
        Path apk = media("/media/app.apk");
        return map("a", softName, "b", softText, "c", apk == null ? 0L : apk.toFile().length(),
                "d", "/media/app/" + softName + ".apk", "e", softForce);
    }

    // ---- phone_head.db: a SQLite 3 file written from the file format (https://www.sqlite.org/fileformat2.html) ----

    static final String CALLER_ZIP = "/media/phone_head.db.zip";
    private static final int PAGE = 4096;

    /** The zip RingManager.downloadCallerDb unpacks: one entry, phone_head.db, with seed callerDb.rows [header, local, op]. */
    private byte[] callerZip() throws IOException {
        List<byte[]> rows = new ArrayList<>();
        for (Object o : list(asMap(seed.get("callerDb")).get("rows"))) rows.add(record(list(o).toArray()));
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(b)) {
            z.putNextEntry(new ZipEntry("phone_head.db"));
            z.write(sqliteDb("phone_header", "CREATE TABLE phone_header(header TEXT, local TEXT, op TEXT)", rows));
            z.closeEntry();
        }
        return b.toByteArray();
    }

    /**
     * A database of one table in two pages: page 1 is the 100-byte header and the sqlite_master table
     * leaf with the table's row, page 2 the table's leaf with the rows (rowids 1..n). There are no
     * interior or overflow pages, so all rows must fit one page (a few dozen short rows do); more throw.
     */
    static byte[] sqliteDb(String table, String sql, List<byte[]> rows) {
        ByteBuffer f = ByteBuffer.allocate(2 * PAGE); // big-endian, zero-filled
        f.put("SQLite format 3\0".getBytes(StandardCharsets.US_ASCII))
                .putShort((short) PAGE).put((byte) 1).put((byte) 1).put((byte) 0) // page size, rollback journal, no reserved bytes
                .put((byte) 64).put((byte) 32).put((byte) 32)                     // payload fractions (fixed values)
                .putInt(1).putInt(2).putInt(0).putInt(0)                          // change counter, pages, no freelist
                .putInt(1).putInt(4).putInt(0).putInt(0).putInt(1);               // schema cookie, schema format 4, cache, no vacuum, UTF-8
        f.putInt(92, 1).putInt(96, 3045000);                                      // valid-for = change counter, SQLite version
        leaf(f, 0, 100, List.of(record("table", table, table, 2, sql)));
        leaf(f, PAGE, PAGE, rows);
        return f.array();
    }

    /** A table b-tree leaf page (type 13) at start, its 8-byte header at hdr: cell pointers after it, cells from the end. */
    private static void leaf(ByteBuffer f, int start, int hdr, List<byte[]> rows) {
        int end = start + PAGE, ptr = hdr + 8;
        f.put(hdr, (byte) 13).putShort(hdr + 3, (short) rows.size());
        for (int i = 0; i < rows.size(); i++, ptr += 2) {
            byte[] payload = rows.get(i), cell = concat(varint(payload.length), varint(i + 1), payload); // size, rowid, record
            end -= cell.length;
            if (end < ptr + 2 || payload.length > PAGE - 35) throw new IllegalStateException("rows do not fit one page");
            f.put(end, cell).putShort(ptr, (short) (end - start));
        }
        f.putShort(hdr + 5, (short) (end - start)); // cell content area
    }

    /** A record: header (its own size, then one serial type per value), then the values: integers as 8 bytes (type 6), the rest as UTF-8 text. */
    static byte[] record(Object... values) {
        ByteArrayOutputStream head = new ByteArrayOutputStream(), body = new ByteArrayOutputStream();
        for (Object v : values) {
            byte[] b = v instanceof Number ? ByteBuffer.allocate(8).putLong(((Number) v).longValue()).array()
                    : String.valueOf(v).getBytes(StandardCharsets.UTF_8);
            head.writeBytes(varint(v instanceof Number ? 6 : b.length * 2L + 13));
            body.writeBytes(b);
        }
        return concat(varint(head.size() + 1), head.toByteArray(), body.toByteArray()); // size byte counts itself (headers < 127 bytes)
    }

    /** SQLite varint (values below 2^56): 7 bits a byte, most significant first, high bit set on all but the last. */
    static byte[] varint(long v) {
        int n = 1;
        while (n < 8 && v >>> (7 * n) != 0) n++;
        byte[] b = new byte[n];
        for (int i = n - 1; i >= 0; i--, v >>>= 7) b[i] = (byte) (v & 0x7f | (i == n - 1 ? 0 : 0x80));
        return b;
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (byte[] p : parts) b.writeBytes(p);
        return b.toByteArray();
    }

    // ---- JSON shapes the app's parsers read ----

    private Map<String, Object> videoJson(Video v) {
        User u = user(v.author);
        return map("a", v.id, "b", v.title, "c", v.summary, "d", cover(v), "e", "/media/video/" + v.id + ".mp4",
                "k", u.id, "l", u.name, "m", u.avatar, "n", v.tags, "p", v.praise, "q", v.time, "r", v.plays,
                "s", commentCount(v.id), "t", v.shares, "u1", v.category, "v1", 0, "w", 720, "x", cover(v), "z", 1);
    }

    private List<Object> videosJson(List<Video> vs) {
        List<Object> out = new ArrayList<>();
        for (Video v : vs) out.add(videoJson(v));
        return out;
    }

    private static String cover(Video v) {
        return "/media/" + v.cover + "/" + v.id + ".png";
    }

    private Map<String, Object> replyJson(Comment c, String viewer) {
        return map("a", c.id, "b", c.user, "c", c.text, "d", c.target == null ? c.root.user : c.target,
                "f", c.likes.size(), "g", String.valueOf(c.time), "h", c.share, "i", c.likes.contains(viewer) ? 1 : 0);
    }

    private Map<String, Object> followJson(User u) {
        int fans = 0;
        for (User o : users.values()) if (o.follows.contains(u.id)) fans++;
        return map("a", u.id, "b", u.name, "c", u.avatar, "d", u.intro, "e", u.bg, "f", u.birthday,
                "g", u.location, "h", u.gender, "i", u.level, "j", map("a", u.follows.size(), "b", fans));
    }

    private static Map<String, Object> userRef(User u) {
        return map("a", u.id, "b", u.name, "c", u.age, "d", u.avatar);
    }

    /** A comment's user: the app sends it as JSON text {"a": id, "b": name, "c": age, "d": icon}. */
    private static Map<String, Object> person(Object raw) {
        Map<String, Object> m = raw instanceof Map ? asMap(raw)
                : raw != null && str(raw).trim().startsWith("{") ? asMap(Json.parse(str(raw))) : Map.of();
        return map("a", str(m.get("a")), "b", Objects.toString(str(m.get("b")), ""),
                "c", num(m.get("c"), 0), "d", Objects.toString(str(m.get("d")), ""));
    }

    private static Map<String, Object> ok(Object d) {
        return reply(1, "", d);
    }

    private static Map<String, Object> reply(int r, String e, Object d) {
        return map("r", r, "e", e, "d", d);
    }

    /** Puts the server's address in front of every "/media/..." string. */
    private static Object absolute(Object v, String base) {
        if (v instanceof String && ((String) v).startsWith("/media/")) return base + v;
        if (v instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) m.put(String.valueOf(e.getKey()), absolute(e.getValue(), base));
            return m;
        }
        if (v instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object o : (List<?>) v) l.add(absolute(o, base));
            return l;
        }
        return v;
    }

    // ---- small helpers ----

    /** Page (1-based) of size entries; a page past the end wraps around to the first ones. */
    private static <T> List<T> wrappedPage(List<T> all, int page, int size) {
        return slice(all, Math.floorMod(page - 1, Math.max(1, (all.size() + size - 1) / size)) * size, size);
    }

    private static <T> List<T> slice(List<T> l, int from, int n) {
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + n)));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }

    private static String str(Object o) {
        return o == null ? null : String.valueOf(o);
    }

    private static int num(Object o, int def) {
        if (o instanceof Number) return ((Number) o).intValue();
        try {
            return o == null ? def : Integer.parseInt(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Minimal JSON: objects to LinkedHashMap, arrays to ArrayList, integers to Long, other numbers to Double. */
    static final class Json {
        private final String text;
        private int pos;

        private Json(String text) {
            this.text = text;
        }

        static Object parse(String text) {
            Json j = new Json(text);
            Object v = j.value();
            if (j.skipWhitespace() != text.length()) throw new IllegalArgumentException("JSON: trailing text at " + j.pos);
            return v;
        }

        private Object value() {
            char c = skipWhitespace() < text.length() ? text.charAt(pos) : '?';
            if (c == '{' || c == '[') {
                pos++;
                Map<String, Object> m = new LinkedHashMap<>();
                List<Object> l = new ArrayList<>();
                char end = c == '{' ? '}' : ']';
                if (skipWhitespace() < text.length() && text.charAt(pos) == end) pos++;
                else {
                    do {
                        if (c == '[') l.add(value());
                        else {
                            skipWhitespace();
                            String k = string();
                            skipWhitespace();
                            expect(':');
                            m.put(k, value());
                        }
                        skipWhitespace();
                    } while (peek(','));
                    expect(end);
                }
                return c == '{' ? m : l;
            }
            if (c == '"') return string();
            for (String lit : new String[]{"true", "false", "null"})
                if (text.startsWith(lit, pos)) {
                    pos += lit.length();
                    return lit.equals("null") ? null : Boolean.valueOf(lit);
                }
            int st = pos;
            while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0) pos++;
            String n = text.substring(st, pos);
            if (n.isEmpty()) throw new IllegalArgumentException("JSON: unexpected '" + c + "' at " + st);
            return n.matches("-?\\d{1,18}") ? (Object) Long.valueOf(n) : Double.valueOf(n);
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            for (char c; (c = text.charAt(pos++)) != '"'; ) {
                if (c == '\\') {
                    c = text.charAt(pos++);
                    int k = "bfnrt".indexOf(c);
                    if (k >= 0) c = "\b\f\n\r\t".charAt(k);
                    else if (c == 'u') {
                        c = (char) Integer.parseInt(text.substring(pos, pos + 4), 16);
                        pos += 4;
                    }
                }
                b.append(c);
            }
            return b.toString();
        }

        private int skipWhitespace() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
            return pos;
        }

        private boolean peek(char c) {
            boolean at = pos < text.length() && text.charAt(pos) == c;
            if (at) pos++;
            return at;
        }

        private void expect(char c) {
            if (!peek(c)) throw new IllegalArgumentException("JSON: expected '" + c + "' at " + pos);
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(v, b);
            return b.toString();
        }

        private static void write(Object v, StringBuilder b) {
            if (v == null || v instanceof Number || v instanceof Boolean) b.append(v);
            else if (v instanceof Map || v instanceof Collection) {
                boolean obj = v instanceof Map;
                b.append(obj ? '{' : '[');
                for (Object o : obj ? ((Map<?, ?>) v).entrySet() : (Collection<?>) v) {
                    if (b.charAt(b.length() - 1) != (obj ? '{' : '[')) b.append(',');
                    if (o instanceof Map.Entry) {
                        write(String.valueOf(((Map.Entry<?, ?>) o).getKey()), b);
                        b.append(':');
                        write(((Map.Entry<?, ?>) o).getValue(), b);
                    } else write(o, b);
                }
                b.append(obj ? '}' : ']');
            } else {
                b.append('"');
                for (char c : String.valueOf(v).toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                b.append('"');
            }
        }
    }
}
