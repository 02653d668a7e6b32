// Stand-in for the game's server: a plain program, run as its own process, that opens each request
// the way the real server must and answers from the request and its own in-memory state.
//
// - A signed request carries the SIGN header (a multipart upload and the recharge form carry it as the
//   form field sign): RSA/ECB/PKCS1Padding over the client's AES IV followed by its AES key (16
//   characters each), Base64. The server holds the private half of the example's key pair
//   (server_private.pem, PKCS#8) and opens the sign with it; with that key and IV
//   (AES/CBC/PKCS7, Base64) it opens the form field `data`, a JSON object.
// - Replies are {code, type, msg, data}: code 0 is success, type 1 asks the client to show msg.
//   When the request was signed, data is the reply JSON encrypted with the same key and IV (Base64
//   on one line); otherwise data is the JSON object itself. get-timestamp answers the bare number.
// - Plain HTTP on 127.0.0.1:<server.port> (default 18080) for the gateway, and HTTPS on
//   127.0.0.1:<server.httpsPort> (default 443, 0 turns it off) for the fixed hosts the SDK names,
//   with the certificate in server_tls.p12 (password changeit). Both serve the same dispatcher.
//
// Run: java -Dserver.dir=stubs/server -cp <classes>:<gson jar> server.GameServer [port]
// Settings are system properties server.<name> (see DEFAULTS) and can be changed while it runs by
// POSTing form fields to /stub/settings.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class GameServer {

    /** Settings and their defaults; each can be given as -Dserver.<name>=value. */
    private static final String[][] DEFAULTS = {
            {"serverId", "1"},          // init: server_id
            {"status", "1"},            // init: status ("4" and "5" close sign-up)
            {"regOpen", "1"},           // init: is_reg_open
            {"clientLog", "0"},         // init: client_log ("1,..." shows the client's test dialog)
            {"makeupOrder", "0"},       // init: makeupOrder ("1" runs the makeup-order pass)
            {"adCallbackReward", "0"},  // init: ad_callback_reward
            // The switches that the client applies after login (DelayedInitTask), each off by default.
            {"webPay", "0"},            // init: webPay ("1" offers web pay and the pay screen)
            {"bindMode", "2"},          // init: bindMode ("0", "1" NEO coin pay; "2" off)
            {"discountPrice", "0"},     // init: discountPrice ("1" pays at the discount prices)
            {"webPayDiscount", "0"},    // init: webPayDiscount (percent)
            {"neoPayDiscount", "0"},    // init: neoPayDiscount (percent)
            {"neoPayDiscountBefore", "0"}, // init: neoPayDiscountBefore (percent)
            {"turnstile", "0"},         // init: turnstile ("1" asks for the Cloudflare check)
            {"questionnaire", "0"},     // init: questionnaire ("1" opens the questionnaire page)
            {"clientPay", "0"},         // init: clientPay ("1" makes the client poll its orders)
            {"latestVersion", ""},      // init: checkUpdateResult, a lower game version gets status 2
            {"forceVersion", ""},       // init: checkUpdateResult, a lower game version gets status 1
            {"updateUrl", ""},          // init: checkUpdateResult.url
    };

    /** A request as the server opened it. */
    static final class Req {
        final String method;
        final String path;
        final String peer;
        final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final Map<String, String> form = new LinkedHashMap<>();
        /** The decrypted `data` field; empty when the request carried none. */
        Map<String, Object> data = new LinkedHashMap<>();
        /** The AES key and IV opened from SIGN; null for an unsigned request. */
        String key;
        String iv;
        /** The file parts of a multipart/form-data body, by part name. */
        final Map<String, byte[]> files = new LinkedHashMap<>();

        Req(String method, String path, String peer) {
            this.method = method;
            this.path = path;
            this.peer = peer;
        }

        String header(String name) {
            String value = headers.get(name);
            return value == null ? "" : value;
        }

        /** A field of the decrypted data, else of the form, else "". */
        String field(String name) {
            Object value = data.get(name);
            if (value == null) {
                value = form.get(name);
            }
            return value == null ? "" : value.toString();
        }
    }

    /** What an endpoint answers. */
    static final class Reply {
        int code;
        int type;
        String msg = "";
        Object data;
        /** When set, the whole body, sent as it is. */
        String raw;
        /** When set, the whole body as bytes, sent as application/octet-stream. */
        byte[] bytes;

        static Reply ok(Object data) {
            Reply reply = new Reply();
            reply.msg = "success";
            reply.data = data;
            return reply;
        }

        static Reply fail(int code, String msg) {
            Reply reply = new Reply();
            reply.code = code;
            reply.type = 1;
            reply.msg = msg;
            return reply;
        }

        static Reply bytes(byte[] body) {
            Reply reply = new Reply();
            reply.bytes = body;
            return reply;
        }

        static Reply raw(String body) {
            Reply reply = new Reply();
            reply.raw = body;
            return reply;
        }

        /** A reply whose data is sent as it is, unencrypted (the captcha readers parse it directly). */
        static Reply plain(int code, String msg, Map<String, Object> data) {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("code", code);
            out.put("type", code == 0 ? 0 : 1);
            out.put("msg", msg);
            out.put("data", data);
            return raw(GSON.toJson(out));
        }
    }

    interface Endpoint {
        Reply handle(Req req) throws Exception;
    }

    /** Writes and reads the JSON; whole numbers read as Long, others as Double. */
    static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .serializeNulls().disableHtmlEscaping().create();

    private final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
    private final Map<String, String> settings = new ConcurrentHashMap<>();
    private final PrivateKey privateKey;

    // State, kept in memory for the life of the process.
    final Map<String, Map<String, Object>> accountsByDevice = new ConcurrentHashMap<>();
    final Map<String, Map<String, Object>> accountsByEmail = new ConcurrentHashMap<>();
    final AtomicLong orderNumbers = new AtomicLong(100000);
    final Map<String, Long> coinBalances = new ConcurrentHashMap<>();
    final Map<String, List<Map<String, Object>>> savedRecords = new ConcurrentHashMap<>();

    GameServer(PrivateKey privateKey) {
        this.privateKey = privateKey;
        for (String[] setting : DEFAULTS) {
            settings.put(setting[0], System.getProperty("server." + setting[0], setting[1]));
        }
        onSigned("/v3/mini-sdk/init", this::init);
        on("/v3/sdk/get-timestamp", this::timestamp);
        on("/v3/sdk/get-client-ip", this::clientIp);
        on("/stub/settings", this::changeSettings);
        LoginEndpoints.register(this);
        AccountEndpoints.register(this);
        PayEndpoints.register(this);
        DataEndpoints.register(this);
        AdEndpoints.register(this);
        UpkeepEndpoints.register(this);
    }

    /** Serves path with the endpoint, signed or not; each area's endpoints register themselves this way. */
    void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Serves path with the endpoint for signed requests; an unsigned one gets 1001. */
    void onSigned(String path, Endpoint endpoint) {
        on(path, req -> req.key == null ? Reply.fail(1001, "sign missing") : endpoint.handle(req));
    }

    /** Adds a setting with its default, unless -Dserver.<name> gives it. */
    void define(String name, String value) {
        settings.putIfAbsent(name, System.getProperty("server." + name, value));
    }

    // ---- endpoints ----

    /** Init: the game's ids it was sent, the switches InitCallback's readers look for, the update check. */
    private Reply init(Req req) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("gameId", firstNonEmpty(req.header("gameId"), req.field("gameId")));
        data.put("opId", firstNonEmpty(req.header("opId"), req.field("opId")));
        data.put("deviceId", firstNonEmpty(req.field("deviceId"), req.header("deviceId")));
        data.put("timestamp", now());
        data.put("server_id", firstNonEmpty(req.field("serverId"), setting("serverId")));
        data.put("status", setting("status"));
        data.put("is_reg_open", setting("regOpen"));
        data.put("client_log", setting("clientLog"));
        data.put("makeupOrder", setting("makeupOrder"));
        data.put("ad_callback_reward", setting("adCallbackReward"));
        for (String name : new String[] {"webPay", "bindMode", "discountPrice", "webPayDiscount", "neoPayDiscount",
                "neoPayDiscountBefore", "turnstile", "questionnaire", "clientPay"}) {
            data.put(name, setting(name));
        }
        data.put("checkUpdateResult", updateResult(req));
        UpkeepEndpoints.addTopicPage(this, req, data);
        return Reply.ok(data);
    }

    /** The client reads the body as a bare number of seconds (Long.valueOf). */
    private Reply timestamp(Req req) {
        return Reply.raw(String.valueOf(now()));
    }

    private Reply clientIp(Req req) throws Exception {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("client_ip", req.peer);
        data.put("type", InetAddress.getByName(req.peer) instanceof Inet6Address ? 6 : 4);
        return Reply.ok(data);
    }

    /** Not the real server's: lets a test change a setting while the stand-in runs. */
    private Reply changeSettings(Req req) {
        for (Map.Entry<String, String> e : req.form.entrySet()) {
            if (settings.containsKey(e.getKey())) {
                settings.put(e.getKey(), e.getValue());
            }
        }
        return Reply.ok(new LinkedHashMap<>(settings));
    }

    /** status 1 (must update) below forceVersion, 2 (may update) below latestVersion, else 0. */
    private Map<String, Object> updateResult(Req req) {
        long version = number(firstNonEmpty(req.field("version"), req.field("gameVersion"), req.header("GAMEVERSION")));
        long force = number(setting("forceVersion"));
        long latest = number(setting("latestVersion"));
        int status = 0;
        if (version >= 0 && version < force) {
            status = 1;
        } else if (version >= 0 && version < latest) {
            status = 2;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", status);
        data.put("url", setting("updateUrl"));
        data.put("versionCode", setting("latestVersion"));
        return data;
    }

    // ---- opening requests and writing replies ----

    private void serve(HttpExchange ex) throws IOException {
        int code = 200;
        String body;
        Req req = null;
        Reply reply;
        try {
            req = open(ex);
            Endpoint endpoint = endpoints.get(req.path);
            if (endpoint == null) {
                code = 404;
                reply = Reply.fail(404, "no endpoint " + req.path);
            } else if (req.key == null && !req.header("SIGN").isEmpty()) {
                reply = Reply.fail(1001, "sign invalid");
            } else if (req.data == null) {
                reply = Reply.fail(1002, "data invalid");
            } else {
                reply = endpoint.handle(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            reply = Reply.fail(500, String.valueOf(e));
        }
        if (reply.raw != null) {
            body = reply.raw;
        } else {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("code", reply.code);
            out.put("type", reply.type);
            out.put("msg", reply.msg);
            out.put("data", reply.data == null ? "" : seal(req, reply.data));
            body = GSON.toJson(out);
        }
        System.out.println("[server] " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath()
                + (req != null && req.key != null ? " (signed)" : "") + " -> " + code + " " + (reply.raw != null ? reply.raw : reply.code + " " + reply.msg));
        byte[] bytes = reply.bytes != null ? reply.bytes : body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.bytes != null ? "application/octet-stream"
                : reply.raw != null ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private Req open(HttpExchange ex) throws IOException {
        Req req = new Req(ex.getRequestMethod(), ex.getRequestURI().getPath(), ex.getRemoteAddress().getAddress().getHostAddress());
        Headers headers = ex.getRequestHeaders();
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (!e.getValue().isEmpty()) {
                req.headers.put(e.getKey(), e.getValue().get(0));
            }
        }
        parseForm(ex.getRequestURI().getRawQuery(), req.form);
        byte[] body = ex.getRequestBody().readAllBytes();
        boolean multipart = req.header("Content-Type").startsWith("multipart/form-data");
        if (multipart) {
            parseMultipart(req.header("Content-Type"), body, req);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), req.form);
        }
        // A multipart form carries its sign as a form field; so does the recharge form, its sign and data
        // URL-encoded once more.
        String sign = firstNonEmpty(req.header("SIGN"), req.form.get("sign"));
        if (!multipart && req.header("SIGN").isEmpty() && !sign.isEmpty()) {
            sign = URLDecoder.decode(sign, StandardCharsets.UTF_8);
            req.form.put("data", URLDecoder.decode(req.form.getOrDefault("data", ""), StandardCharsets.UTF_8));
        }
        if (!sign.isEmpty()) {
            try {
                Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                rsa.init(Cipher.DECRYPT_MODE, privateKey);
                String ivKey = new String(rsa.doFinal(Base64.getMimeDecoder().decode(sign)), StandardCharsets.UTF_8);
                if (ivKey.length() == 32) {
                    req.iv = ivKey.substring(0, 16);
                    req.key = ivKey.substring(16);
                }
            } catch (Exception e) {
                System.out.println("[server] sign not opened: " + e);
            }
        }
        String data = req.form.get("data");
        if (req.key != null && data != null && !data.isEmpty()) {
            try {
                req.data = parseObject(aes(Cipher.DECRYPT_MODE, req, Base64.getMimeDecoder().decode(data)));
            } catch (Exception e) {
                System.out.println("[server] data not opened: " + e);
                req.data = null;
            }
        }
        return req;
    }

    /** The reply's data: encrypted with the request's key and IV when it was signed, else as is. */
    private static Object seal(Req req, Object data) throws IOException {
        if (req == null || req.key == null) {
            return data;
        }
        try {
            byte[] plain = GSON.toJson(data).getBytes(StandardCharsets.UTF_8);
            return Base64.getEncoder().encodeToString(aesBytes(Cipher.ENCRYPT_MODE, req, plain));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static String aes(int mode, Req req, byte[] in) throws Exception {
        return new String(aesBytes(mode, req, in), StandardCharsets.UTF_8);
    }

    // PKCS5Padding in the JDK is the PKCS7 padding the client names, for AES's 16-byte blocks.
    private static byte[] aesBytes(int mode, Req req, byte[] in) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(req.key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(req.iv.getBytes(StandardCharsets.UTF_8)));
        return cipher.doFinal(in);
    }

    /** A multipart/form-data body: parts with a filename go to files, the others to form. */
    private static void parseMultipart(String contentType, byte[] body, Req req) {
        String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String head = part.substring(0, end);
            String name = head.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
            byte[] value = part.substring(end + 4, Math.max(end + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                req.files.put(name, value);
            } else {
                req.form.put(name, new String(value, StandardCharsets.UTF_8));
            }
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    // ---- small helpers ----

    String setting(String name) {
        return settings.getOrDefault(name, "");
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String firstNonEmpty(String... values) {
        for (String value : values) {
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return "";
    }

    /** A JSON object: maps, lists, strings, numbers (Long or Double), booleans. */
    static Map<String, Object> parseObject(String text) {
        Map<String, Object> object = GSON.fromJson(text, new TypeToken<Map<String, Object>>() { });
        if (object == null) {
            throw new IllegalArgumentException("not a JSON object");
        }
        return object;
    }

    /** A whole number, or -1 when the text is not one. */
    private static long number(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static PrivateKey readPrivateKey(Path pem) throws Exception {
        StringBuilder b64 = new StringBuilder();
        for (String line : Files.readAllLines(pem)) {
            if (!line.startsWith("-----")) {
                b64.append(line.trim());
            }
        }
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(b64.toString())));
    }

    public static void main(String[] args) throws Exception {
        Path dir = Path.of(System.getProperty("server.dir", "stubs/server"));
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("server.port", 18080);
        int httpsPort = Integer.getInteger("server.httpsPort", 443);
        GameServer server = new GameServer(readPrivateKey(dir.resolve("server_private.pem")));

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", server::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        System.out.println("[server] http://127.0.0.1:" + http.getAddress().getPort());

        if (httpsPort > 0) {
            char[] pass = System.getProperty("server.storepass", "changeit").toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(dir.resolve("server_tls.p12").toFile())) {
                keyStore.load(in, pass);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keyStore, pass);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            https.createContext("/", server::serve);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
            System.out.println("[server] https://127.0.0.1:" + https.getAddress().getPort());
        }
        System.out.println("[server] up");
        if (Boolean.getBoolean("server.exitWithParent")) {
            // Started by a test run: stop when the parent closes our standard input.
            Thread watcher = new Thread(() -> {
                try {
                    while (System.in.read() >= 0) { }
                } catch (IOException ignored) { }
                System.exit(0);
            });
            watcher.setDaemon(false);
            watcher.start();
        }
    }
}
