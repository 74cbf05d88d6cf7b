// Stand-in for the app's backend: the RestApi server (RestUrl.BASE_URL), the two sys/time clocks, the
// OSS object store that getOssToken names and the image host, all on https://127.0.0.1:443. The names in
// stubs/backend/hosts (given to the JVM as jdk.net.hosts.file) lead there. Answers come from a data file
// (system property backend.data, default stubs/backend/data.json); writes change an in-memory copy.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.Security;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.tls.HeldCertificate;

public final class StubBackend {
    /** The headers BaseInterceptor signs, with the salt it wraps them in. */
    private static final String[] SIGNED = {"app-version", "sys-version", "device-type", "device-id",
            "umeng-token", "model", "timestamp", "token", "nonce"};
    private static final String SALT = "SIGN_KEY_PLACEHOLDER";
    private static final long MAX_SKEW = 300;

    private static HttpsServer server;
    private static JsonObject data;
    private static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    private static final Map<String, String> wechatUsers = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    private StubBackend() {}

    /** Starts the server once per JVM with the data file of property backend.data. */
    public static void start() throws Exception {
        start(new File(System.getProperty("backend.data", "stubs/backend/data.json")));
    }

    /** Starts the server if needed and (re)loads the data, which drops every earlier write. */
    public static synchronized void start(File dataFile) throws Exception {
        data = expand(JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)), 0).getAsJsonObject();
        smsCodes.clear(); tokens.clear(); wechatUsers.clear(); objects.clear();
        if (server != null) return;
        HeldCertificate.Builder builder = new HeldCertificate.Builder().commonName("stand-in backend");
        for (String host : hosts()) builder.addSubjectAlternativeName(host);
        HeldCertificate cert = builder.build();
        char[] pw = "stand-in".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(null, null);
        keys.setKeyEntry("backend", cert.keyPair().getPrivate(), pw, new Certificate[]{cert.certificate()});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, pw);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", StubBackend::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; }));
        server.start();
        // The OSS SDK refuses an https endpoint whose host it takes for an IP, as Robolectric's InetAddresses does; its endpoint is http.
        HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        plain.createContext("/", StubBackend::handle);
        plain.setExecutor(server.getExecutor());
        plain.start();
        trust(cert);
        System.out.println("[backend] https://127.0.0.1:443 (and http on 80) for " + hosts() + ", data " + dataFile);
    }

    /** The sms code last sent to a phone, or null. */
    public static String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    private static List<String> hosts() throws IOException {
        List<String> hosts = new ArrayList<>();
        for (String line : Files.readAllLines(new File(System.getProperty("jdk.net.hosts.file", "stubs/backend/hosts")).toPath())) {
            String[] f = line.replaceAll("#.*", "").trim().split("\\s+");
            for (int i = 1; i < f.length; i++) if (!f[i].equals("localhost")) hosts.add(f[i]);
        }
        return hosts;
    }

    /**
     * Writes the JDK's cacerts plus the server's certificate to a trust store that the app's clients load,
     * then runs one handshake with Conscrypt out of the providers: after it, the JDK's TLS server also
     * handshakes with Robolectric's Conscrypt in front.
     */
    private static void trust(HeldCertificate cert) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        KeyStore cacerts = KeyStore.getInstance(new File(System.getProperty("java.home"), "lib/security/cacerts"), "changeit".toCharArray());
        for (Enumeration<String> e = cacerts.aliases(); e.hasMoreElements(); ) {
            String alias = e.nextElement();
            store.setCertificateEntry(alias, cacerts.getCertificate(alias));
        }
        store.setCertificateEntry("stand-in-backend", cert.certificate());
        File file = File.createTempFile("backend-trust", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) { store.store(out, "changeit".toCharArray()); }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");

        List<Provider> conscrypt = new ArrayList<>();
        for (Provider p : Security.getProviders()) if (p.getClass().getName().contains("conscrypt")) conscrypt.add(p);
        for (Provider p : conscrypt) Security.removeProvider(p.getName());
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
            tmf.init(store);
            SSLContext client = SSLContext.getInstance("TLS", "SunJSSE");
            client.init(null, tmf.getTrustManagers(), null);
            try (SSLSocket socket = (SSLSocket) client.getSocketFactory().createSocket("127.0.0.1", 443)) {
                socket.startHandshake();
            }
        } finally {
            for (int i = 0; i < conscrypt.size(); i++) Security.insertProviderAt(conscrypt.get(i), i + 1);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (host.contains("oss.")) {
                // Objects are kept as /bucket/key, whether the bucket came in the host name or in the path.
                String key = host.indexOf("oss.") > 0 ? "/" + host.substring(0, host.indexOf("oss.") - 1) + path : path;
                System.out.println("[backend] " + ex.getRequestMethod() + " object " + key);
                // Every method other than PUT is answered as a read of the stored object, so a
                // DELETE here returns the bytes and keeps them, unlike the real object store,
                // where DELETE removes the object.
                if (ex.getRequestMethod().equals("PUT")) {
                    objects.put(key, body);
                    ex.getResponseHeaders().add("ETag", "\"" + hex(MessageDigest.getInstance("MD5").digest(body)).toUpperCase() + "\"");
                    ex.getResponseHeaders().add("x-oss-request-id", UUID.randomUUID().toString());
                    send(ex, 200, "application/xml", new byte[0]);
                } else if (objects.containsKey(key)) {
                    send(ex, 200, "application/octet-stream", objects.get(key));
                } else {
                    send(ex, 404, "application/xml", "<Error><Code>NoSuchKey</Code></Error>".getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", placeholder(path));
            } else if (path.endsWith("/sys/time") && data.has("sys/time")) {
                // A data file may fix the clock's answer (e.g. a refusal).
                send(ex, 200, "application/json; charset=utf-8", data.get("sys/time").toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/sys/time")) {
                JsonObject payload = new JsonObject();
                String sent = ex.getRequestHeaders().getFirst("timestamp");
                payload.addProperty("diff_time", sent == null ? 0 : now() - Long.parseLong(sent));
                JsonObject time = new JsonObject();
                time.addProperty("code", 200);
                time.addProperty("message", "ok");
                time.add("payload", payload);
                send(ex, 200, "application/json; charset=utf-8", time.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                JsonObject answer = api(ex, path.replaceFirst("^.*?/(v\\d/app/)", "$1"), body);
                System.out.println("[backend] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + answer.get("errno"));
                send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject api(HttpExchange ex, String path, byte[] body) throws Exception {
        JsonObject params = new JsonObject();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.addProperty(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        if (body.length > 0) {
            JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) params.add(e.getKey(), e.getValue());
        }
        TreeMap<String, String> signed = new TreeMap<>();
        for (String name : SIGNED) signed.put(name, ex.getRequestHeaders().getFirst(name));
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) plain.append(plain.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        String sign = hex(MessageDigest.getInstance("MD5").digest((SALT + plain + SALT).getBytes(StandardCharsets.UTF_8)));
        if (signed.containsValue(null) || !sign.equalsIgnoreCase(ex.getRequestHeaders().getFirst("sign"))) return envelope(401, "签名错误", null);
        if (Math.abs(now() - Long.parseLong(signed.get("timestamp"))) > MAX_SKEW) return envelope(40403, "手机时间与服务器时间不一致，请重试", null);

        // An app older than the data file's min_app_version is sent to the upgrade, which it may still ask for.
        if (data.has("min_app_version") && !path.equals("v2/app/home/upgrade") && older(signed.get("app-version"), data.get("min_app_version").getAsString())) {
            return envelope(405, "请升级到最新版本", null);
        }
        synchronized (StubBackend.class) {
            String token = signed.get("token");
            String user = token.isEmpty() ? null : tokens.get(token);
            if (!data.getAsJsonObject("data").has(path)) return envelope(404, "接口不存在: " + path, null);
            if (user == null && !data.getAsJsonArray("public").contains(new JsonPrimitive(path))) return envelope(403, "请先登录", null);
            JsonArray need = data.getAsJsonObject("need").getAsJsonArray(path);
            if (need != null) for (JsonElement f : need) {
                if (param(params, f.getAsString()).isEmpty()) return envelope(400, "请填写" + f.getAsString(), null);
            }
            JsonElement answer = data.getAsJsonObject("data").get(path).deepCopy();
            switch (path) {
                case "v2/app/sms": {
                    String code = String.format("%06d", new Random().nextInt(1000000));
                    smsCodes.put(param(params, "mobile"), code);
                    System.out.println("[backend] sms code for " + param(params, "mobile") + ": " + code);
                    break;
                }
                case "v2/app/mobile/login": case "v2/app/mobile/register": case "v2/app/mobile/bind": {
                    String mobile = param(params, "mobile");
                    if (!param(params, "code").equals(smsCodes.get(mobile))) return envelope(400, "验证码错误", null);
                    smsCodes.remove(mobile);
                    String wechat = param(params, "wechat_id");
                    if (!wechat.isEmpty()) wechatUsers.put(wechat, mobile);
                    answer.getAsJsonObject().addProperty("token", signIn(mobile));
                    break;
                }
                case "v3/app/wechat/login": {
                    // A WeChat account first gets a wechat_id to bind with a phone; once bound it signs in.
                    String wechat = String.valueOf(Math.abs(param(params, "wechat_code").hashCode() % 100000) + 1);
                    JsonObject bean = answer.getAsJsonObject();
                    bean.addProperty("wechat_id", Integer.parseInt(wechat));
                    String mobile = wechatUsers.get(wechat);
                    if (mobile != null) bean.addProperty("token", signIn(mobile));
                    bean.addProperty("user_id", mobile == null ? 0 : Integer.parseInt(wechat));
                    break;
                }
                case "v2/app/login/check":
                    answer.getAsJsonObject().addProperty("login_state", user == null ? 0 : 1);
                    answer.getAsJsonObject().addProperty("token", user == null ? "" : token);
                    break;
                case "v2/app/task/check/mobile": case "v2/app/task/change/mobile": {
                    // The first step checks the code sent to the account's phone, the second the new phone's, which the account then takes.
                    String mobile = path.endsWith("check/mobile") ? user : param(params, "mobile");
                    if (!param(params, "code").equals(smsCodes.get(mobile))) return envelope(400, "验证码错误", null);
                    smsCodes.remove(mobile);
                    tokens.replaceAll((t, m) -> m.equals(user) ? mobile : m);
                    break;
                }
                case "v2/app/user/remove":
                    tokens.values().removeAll(Collections.singleton(user));
                    break;
                default:
            }
            JsonArray effects = data.getAsJsonObject("effects").getAsJsonArray(path);
            // A refused call (error_code above 0) changes nothing.
            boolean refused = answer.isJsonObject() && answer.getAsJsonObject().has("error_code") && answer.getAsJsonObject().get("error_code").getAsInt() > 0;
            if (effects != null && !refused) for (JsonElement e : effects) apply(e.getAsJsonObject(), params);
            filterAndSort(answer, params);
            select(answer, params);
            if (params.has("page")) page(answer, Integer.parseInt(param(params, "page")));
            return envelope(200, "success", answer);
        }
    }

    private static boolean older(String version, String min) {
        String[] a = version.split("\\."), b = min.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    private static String signIn(String mobile) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, mobile);
        return token;
    }

    /**
     * An effect changes the stored answer of a read path: {"path": read path, "at": "field.field" (optional),
     * "match": {item field: request field} (optional; every object under it whose fields equal the request's),
     * "when": {request field: value} (optional), "set": {field: value}}. A string value "=f" copies request field f, "+=x" and "-=x" add or subtract a
     * number or request field x; anything else is stored as written.
     */
    private static void apply(JsonObject effect, JsonObject params) {
        if (effect.has("when")) for (Map.Entry<String, JsonElement> w : effect.getAsJsonObject("when").entrySet()) {
            if (!param(params, w.getKey()).equals(w.getValue().getAsString())) return;
        }
        JsonElement target = data.getAsJsonObject("data").get(effect.get("path").getAsString());
        if (effect.has("at")) for (String f : effect.get("at").getAsString().split("\\.")) {
            JsonObject parent = target.getAsJsonObject();
            if (!parent.has(f) || parent.get(f).isJsonNull()) parent.add(f, new JsonObject());
            target = parent.get(f);
        }
        List<JsonObject> hits = new ArrayList<>();
        collect(target, effect.getAsJsonObject("match"), params, hits);
        for (JsonObject hit : hits) for (Map.Entry<String, JsonElement> s : effect.getAsJsonObject("set").entrySet()) {
            JsonElement v = s.getValue();
            String text = v.isJsonPrimitive() ? v.getAsString() : "";
            if (text.startsWith("=")) {
                hit.add(s.getKey(), params.has(text.substring(1)) ? params.get(text.substring(1)) : new JsonPrimitive(""));
            } else if (text.startsWith("+=") || text.startsWith("-=")) {
                String x = text.substring(2);
                BigDecimal by = new BigDecimal(params.has(x) ? param(params, x) : x);
                JsonElement old = hit.get(s.getKey());
                BigDecimal was = new BigDecimal(old == null ? "0" : old.getAsString());
                BigDecimal sum = was.add(text.startsWith("+") ? by : by.negate()).setScale(was.scale(), RoundingMode.HALF_UP);
                hit.add(s.getKey(), old != null && old.getAsJsonPrimitive().isString() ? new JsonPrimitive(sum.toPlainString()) : new JsonPrimitive(sum));
            } else {
                hit.add(s.getKey(), v);
            }
        }
    }

    private static void collect(JsonElement e, JsonObject match, JsonObject params, List<JsonObject> hits) {
        if (match == null) {
            hits.add(e.getAsJsonObject());
            return;
        }
        if (e.isJsonArray()) for (JsonElement item : e.getAsJsonArray()) collect(item, match, params, hits);
        if (!e.isJsonObject()) return;
        boolean all = true;
        for (Map.Entry<String, JsonElement> m : match.entrySet()) {
            JsonElement field = e.getAsJsonObject().get(m.getKey());
            all &= field != null && field.isJsonPrimitive() && field.getAsString().equals(param(params, m.getValue().getAsString()));
        }
        if (all) hits.add(e.getAsJsonObject());
        for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) collect(f.getValue(), match, params, hits);
    }

    /** The answer's paged lists: the data file's "paged" field names, or a bare list. */
    private static List<JsonArray> pagedLists(JsonElement answer) {
        List<JsonArray> lists = new ArrayList<>();
        if (answer.isJsonArray()) lists.add(answer.getAsJsonArray());
        else if (answer.isJsonObject()) for (JsonElement f : data.getAsJsonArray("paged")) {
            JsonElement list = answer.getAsJsonObject().get(f.getAsString());
            if (list != null && list.isJsonArray()) lists.add(list.getAsJsonArray());
        }
        return lists;
    }

    /**
     * Keeps in the paged lists only the items whose "filtered" fields (a category, a platform) equal the
     * request's field of that name, where the item has it and the request sends one other than 0; then orders
     * them as "sorted" says: {request field: {value: "item field", or "-item field" for descending}}.
     */
    private static void filterAndSort(JsonElement answer, JsonObject params) {
        for (JsonArray list : pagedLists(answer)) {
            for (JsonElement f : data.getAsJsonArray("filtered")) {
                String want = param(params, f.getAsString());
                if (want.isEmpty() || want.equals("0")) continue;
                for (int i = list.size() - 1; i >= 0; i--) {
                    JsonElement has = list.get(i).isJsonObject() ? list.get(i).getAsJsonObject().get(f.getAsString()) : null;
                    if (has != null && !has.getAsString().equals(want)) list.remove(i);
                }
            }
            for (Map.Entry<String, JsonElement> s : data.getAsJsonObject("sorted").entrySet()) {
                JsonElement by = s.getValue().getAsJsonObject().get(param(params, s.getKey()));
                if (by == null) continue;
                String field = by.getAsString().replaceFirst("^-", "");
                List<JsonElement> items = new ArrayList<>();
                list.forEach(items::add);
                items.sort((a, b) -> new BigDecimal(a.getAsJsonObject().get(field).getAsString())
                        .compareTo(new BigDecimal(b.getAsJsonObject().get(field).getAsString())));
                if (by.getAsString().startsWith("-")) Collections.reverse(items);
                while (list.size() > 0) list.remove(0);
                items.forEach(list::add);
            }
        }
    }

    /**
     * Marks what the request chose: the items of the lists that "selected" names ({list: field}, at any depth of
     * the answer) get is_selected 1 where their field equals the request's field of that name, else 0; where the
     * request sends none, or 0, they stay as written.
     */
    private static void select(JsonElement e, JsonObject params) {
        if (e.isJsonArray()) for (JsonElement item : e.getAsJsonArray()) select(item, params);
        if (!e.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
            JsonElement by = data.getAsJsonObject("selected").get(f.getKey());
            String want = by == null ? "" : param(params, by.getAsString());
            if (!want.isEmpty() && !want.equals("0") && f.getValue().isJsonArray()) for (JsonElement item : f.getValue().getAsJsonArray()) {
                JsonElement has = item.isJsonObject() ? item.getAsJsonObject().get(by.getAsString()) : null;
                if (has != null) item.getAsJsonObject().addProperty("is_selected", has.getAsString().equals(want) ? 1 : 0);
            }
            select(f.getValue(), params);
        }
    }

    /** Cuts the answer's paged lists to one page. */
    private static void page(JsonElement answer, int page) {
        int size = data.get("page_size").getAsInt();
        for (JsonArray list : pagedLists(answer)) {
            JsonArray all = list.deepCopy();
            while (list.size() > 0) list.remove(0);
            for (int i = (page - 1) * size; i >= 0 && i < Math.min(all.size(), page * size); i++) list.add(all.get(i));
        }
    }

    /** Turns {"$repeat": n, "$item": item} into n items, with "$n" in the item's strings replaced by 1..n. */
    private static JsonElement expand(JsonElement e, int n) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(expand(x, n));
            return a;
        }
        if (e.isJsonObject() && e.getAsJsonObject().has("$repeat")) {
            JsonArray a = new JsonArray();
            for (int i = 1; i <= e.getAsJsonObject().get("$repeat").getAsInt(); i++) a.add(expand(e.getAsJsonObject().get("$item"), i));
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) o.add(f.getKey(), expand(f.getValue(), n));
            return o;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().contains("$n")) {
            return e.getAsString().equals("$n") ? new JsonPrimitive(n) : new JsonPrimitive(e.getAsString().replace("$n", String.valueOf(n)));
        }
        return e;
    }

    private static JsonObject envelope(int errno, String errmsg, JsonElement answer) {
        JsonObject o = new JsonObject();
        o.addProperty("errno", errno);
        o.addProperty("errmsg", errmsg);
        o.add("data", answer);
        return o;
    }

    private static String param(JsonObject params, String name) {
        JsonElement e = params.get(name);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000 + (data.has("clock_offset") ? data.get("clock_offset").getAsLong() : 0);
    }

    private static String hex(byte[] b) {
        return String.format("%0" + b.length * 2 + "x", new BigInteger(1, b));
    }

    /** A plain square of one colour, picked from the image's name. */
    private static byte[] placeholder(String name) throws IOException {
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(name.hashCode() & 0x7f7f7f | 0x808080));
        g.fillRect(0, 0, 120, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }
}
