// Stand-in for the game's server: its endpoints for super login, hot update and error reports.
// Each answer is computed from the request and the server's in-memory state.
package server;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class UpkeepEndpoints {
    /** The log host's reports, oldest first, as it received them (content decoded). */
    static final List<Map<String, Object>> reports = new CopyOnWriteArrayList<>();

    private UpkeepEndpoints() { }

    static void register(GameServer server) {
        // "email:password" pairs, comma-separated, that super login (the test dialog's) accepts.
        server.define("superLogin", "qa@example.test:qa-pass");
        // Hot-update files as a JSON object of path (as the server lists it) to text content.
        server.define("hotFiles", "{}");
        // The init reply's checkUpdateResult.topicPage: "" none, "page" the page's URL under "init",
        // "empty" a topic page without a URL.
        server.define("topicPage", "");
        // The topic page's notice text (the maintenance notice's body); "" sends none.
        server.define("notice", "");
        server.onSigned("/v3/mini-sdk/super-login", req -> superLogin(server, req));
        server.onSigned("/v3/mini-sdk/check-hot-update", req -> checkHotUpdate(server, req));
        server.on("/v3/mini-sdk/hot-file", req -> hotFile(server, req));
        server.on("/v3/mini-sdk/topic-page", UpkeepEndpoints::topicPage);
        server.on("/api/save-log", UpkeepEndpoints::saveLog);
        server.on("/stub/save-log-reports", req -> GameServer.Reply.ok(new ArrayList<>(reports)));
    }

    /** Puts the topic page the topicPage setting names into an init reply's checkUpdateResult. */
    @SuppressWarnings("unchecked")
    static void addTopicPage(GameServer server, GameServer.Req req, Map<String, Object> initReply) {
        Map<String, Object> checkUpdateResult = (Map<String, Object>) initReply.get("checkUpdateResult");
        String mode = server.setting("topicPage");
        if (mode.equals("page")) {
            Map<String, Object> page = new LinkedHashMap<>();
            // No query of its own: the client appends "?viewport=0|1".
            page.put("init", "http://" + req.header("Host") + "/v3/mini-sdk/topic-page");
            checkUpdateResult.put("topicPage", page);
        } else if (mode.equals("empty")) {
            checkUpdateResult.put("topicPage", new LinkedHashMap<>());
        }
        if (checkUpdateResult.get("topicPage") != null && !server.setting("notice").isEmpty()) {
            ((Map<String, Object>) checkUpdateResult.get("topicPage")).put("notice", server.setting("notice"));
        }
    }

    /** Super login: a tester's email and password give that tester's session for this game. */
    private static GameServer.Reply superLogin(GameServer server, GameServer.Req req) throws Exception {
        String username = req.field("username");
        String password = req.field("password");
        boolean known = false;
        for (String pair : server.setting("superLogin").split(",")) {
            known |= !username.isEmpty() && pair.trim().equals(username + ":" + password);
        }
        if (!known) {
            return GameServer.Reply.fail(1004, "email or password is wrong");
        }
        long now = GameServer.now();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("account", String.valueOf(10000000L + Math.floorMod(username.hashCode(), 90000000)));
        data.put("userName", username);
        data.put("token", md5(username + "|" + req.field("deviceId") + "|" + now));
        data.put("userType", "1");
        data.put("timestamp", now);
        data.put("gameId", req.field("gameId"));
        data.put("opId", req.field("opId"));
        return GameServer.Reply.ok(data);
    }

    /**
     * The hot-update list: every file the server holds with its md5 and download URL, and the md5
     * of the whole set. The client compares them with its own copies and fetches what differs.
     */
    private static GameServer.Reply checkHotUpdate(GameServer server, GameServer.Req req) throws Exception {
        if (req.field("gameId").isEmpty() || req.field("deviceId").isEmpty()) {
            return GameServer.Reply.fail(1002, "gameId or deviceId missing");
        }
        Map<String, Object> files = new TreeMap<>(GameServer.parseObject(server.setting("hotFiles")));
        List<Map<String, Object>> list = new ArrayList<>();
        StringBuilder version = new StringBuilder();
        for (Map.Entry<String, Object> e : files.entrySet()) {
            String md5 = md5(String.valueOf(e.getValue()));
            Map<String, Object> file = new LinkedHashMap<>();
            file.put("filePath", e.getKey());
            file.put("md5", md5);
            file.put("cdnUrl", "http://" + req.header("Host") + "/v3/mini-sdk/hot-file?path="
                    + URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8));
            list.add(file);
            version.append(e.getKey()).append(':').append(md5).append('\n');
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("versionMd5", md5(version.toString()));
        data.put("file", list);
        return GameServer.Reply.ok(data);
    }

    /** A hot-update file's content, as the download URL of check-hot-update names it. */
    private static GameServer.Reply hotFile(GameServer server, GameServer.Req req) {
        Object content = GameServer.parseObject(server.setting("hotFiles")).get(req.field("path"));
        return content == null ? GameServer.Reply.fail(404, "no file " + req.field("path")) : GameServer.Reply.raw(content.toString());
    }

    /** The topic page, laid out for the viewport asked for; it closes through the dialog's bridge ("webview"). */
    private static GameServer.Reply topicPage(GameServer.Req req) {
        String width = req.field("viewport").equals("0") ? "1024" : "device-width";
        return GameServer.Reply.raw("<html><head><meta name=\"viewport\" content=\"width=" + width + "\"></head><body>"
                + "<p>Bind an email to keep your progress.</p><button onclick=\"window.webview.closewin()\">OK</button></body></html>");
    }

    /**
     * The log host: a report's Bearer token must name the game, operator and time the form names;
     * the content (Base64) is kept.
     */
    private static GameServer.Reply saveLog(GameServer.Req req) {
        String auth = req.header("Authorization");
        String[] jwt = auth.startsWith("Bearer ") ? auth.substring(7).split("\\.") : new String[0];
        Map<String, Object> claims;
        try {
            claims = GameServer.parseObject(new String(Base64.getUrlDecoder().decode(jwt[1]), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            return GameServer.Reply.fail(401, "token invalid");
        }
        if (jwt.length != 3 || !String.valueOf(claims.get("gameId")).equals(req.field("gameId"))
                || !String.valueOf(claims.get("opId")).equals(req.field("opId"))
                || !String.valueOf(claims.get("iat")).equals(req.field("reportTime"))) {
            return GameServer.Reply.fail(401, "token does not match the report");
        }
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("eventName", req.field("eventName"));
        report.put("eventType", req.field("eventType"));
        report.put("requestId", req.field("requestId"));
        report.put("deviceId", req.field("deviceId"));
        report.put("content", new String(Base64.getMimeDecoder().decode(req.field("content")), StandardCharsets.UTF_8));
        reports.add(report);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("requestId", req.field("requestId"));
        return GameServer.Reply.ok(data);
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
