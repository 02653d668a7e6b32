// Stand-in for the game's server: its endpoints for analytics and ads: the tracking
// log store (LogEventTask, on the fixed tracking host), the rewarded-ad orders and their delivery
// notice (IaaOrderTask, IaaNotifyTask), and the web ad's list, page and view events (IaaManager).
// Each answer is computed from the request and the server's in-memory state.
package server;

import server.GameServer.Reply;
import server.GameServer.Req;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class AdEndpoints {
    private AdEndpoints() { }

    /** Rewarded-ad orders by id: account, unitId, sourceChannel, customData, delivered. */
    static final Map<String, Map<String, Object>> ORDERS = new ConcurrentHashMap<>();
    /** Tracked events by event name: how many arrived. */
    static final Map<String, Integer> TRACKED = new ConcurrentHashMap<>();
    /** Web-ad views by unit id: how many the client reported. */
    static final Map<String, Integer> VIEWS = new ConcurrentHashMap<>();

    static void register(GameServer server) {
        server.define("iaaUnitId", "7001");      // get-ad-list: the web ad's unit
        server.define("iaaRewardTime", "15");    // get-ad-list: seconds the page must stay open
        server.define("iaaAutoClose", "2");      // get-ad-list: 1 closes the page when the time is up, else an X shows
        server.on("/logstores/game-log/track", AdEndpoints::track);
        server.onSigned("/v3/mini-sdk/mini-video-incentive", req -> order(server, req));
        server.onSigned("/v3/mini-sdk/mini-video-incentive-notify", AdEndpoints::notifyDelivered);
        server.onSigned("/v3/mini-sdk/get-ad-list", req -> adList(server, req));
        server.on("/iaa/ad", AdEndpoints::adPage);
        server.onSigned("/v3/mini-sdk/push-ad-event", req -> adEvent(server, req));
        // Not the real server's: lets a test see what reached the log store and the web-ad views.
        server.on("/stub/ads", req -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("tracked", new LinkedHashMap<>(TRACKED));
            data.put("views", new LinkedHashMap<>(VIEWS));
            return Reply.ok(data);
        });
    }

    /** The log store: GET ?APIVersion=0.6.0&content=<event JSON>; an empty 200, or an error status. */
    private static Reply track(Req req) {
        if (req.form.get("APIVersion") == null) {
            throw new IllegalArgumentException("APIVersion missing");
        }
        Map<String, Object> event = GameServer.parseObject(req.form.getOrDefault("content", ""));
        Object name = event.get("event_name");
        if (name == null || String.valueOf(name).isEmpty()) {
            throw new IllegalArgumentException("event_name missing");
        }
        TRACKED.merge(String.valueOf(name), 1, Integer::sum);
        return Reply.raw("");
    }

    /** A rewarded-ad order for the account: coin_order_id. */
    private static Reply order(GameServer server, Req req) {
        if (AccountEndpoints.sessionAccount(req) == null) {
            return Reply.fail(1010, "account or token invalid");
        }
        if (req.field("unitId").isEmpty()) {
            return Reply.fail(1011, "unitId missing");
        }
        String id = "IAA" + server.orderNumbers.incrementAndGet();
        Map<String, Object> order = new ConcurrentHashMap<>();
        order.put("account", req.field("account"));
        order.put("unitId", req.field("unitId"));
        order.put("sourceChannel", req.field("sourceChannel"));
        order.put("customData", URLDecoder.decode(req.field("customData"), StandardCharsets.UTF_8));
        order.put("delivered", false);
        ORDERS.put(id, order);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("coin_order_id", id);
        return Reply.ok(data);
    }

    /** The reward of an order was given: each order once, by its own account. */
    private static Reply notifyDelivered(Req req) {
        if (AccountEndpoints.sessionAccount(req) == null) {
            return Reply.fail(1010, "account or token invalid");
        }
        Map<String, Object> order = ORDERS.get(req.field("orderId"));
        if (order == null || !order.get("account").equals(req.field("account"))) {
            return Reply.fail(1012, "order not found");
        }
        if (Boolean.TRUE.equals(order.put("delivered", true))) {
            return Reply.fail(1013, "order already delivered");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderId", req.field("orderId"));
        data.put("customData", order.get("customData"));
        return Reply.ok(data);
    }

    /** The web ads for the device's orientation (1 portrait, 2 landscape): one ad, its page on this server. */
    private static Reply adList(GameServer server, Req req) {
        String orientation = req.field("orientation");
        if (!"1".equals(orientation) && !"2".equals(orientation)) {
            return Reply.fail(1014, "orientation invalid");
        }
        String unit = server.setting("iaaUnitId");
        Map<String, Object> ad = new LinkedHashMap<>();
        ad.put("unitId", Long.parseLong(unit));
        ad.put("type", 1);
        ad.put("recommend", 1);
        ad.put("autoClose", Long.parseLong(server.setting("iaaAutoClose")));
        ad.put("adUrl", "http://" + req.header("Host") + "/iaa/ad?unitId=" + unit + "&orientation=" + orientation);
        ad.put("rewardTime", Long.parseLong(server.setting("iaaRewardTime")));
        List<Object> list = new ArrayList<>();
        list.add(ad);
        return Reply.ok(list);
    }

    /** The web ad's page. */
    private static Reply adPage(Req req) {
        String landscape = "2".equals(req.form.get("orientation")) ? "landscape" : "portrait";
        return Reply.raw("<html><body style=\"background:#204080;color:#fff\"><h1>Ad " + req.form.get("unitId")
                + "</h1><p>" + landscape + "</p></body></html>");
    }

    /** One view of a web ad: how long, whether it finished; the unit's views so far. */
    private static Reply adEvent(GameServer server, Req req) {
        String unit = req.field("unitId");
        if (!unit.equals(server.setting("iaaUnitId"))) {
            return Reply.fail(1015, "unknown unitId");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("unitId", unit);
        data.put("complete", req.field("complete"));
        data.put("views", VIEWS.merge(unit, 1, Integer::sum));
        return Reply.ok(data);
    }
}
