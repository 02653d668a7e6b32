// Stand-in for the game's server: the cloud saves: the upload and download on the fixed app
// host, the record list on the gateway. (The questionnaire's precheck, /v3/mini-sdk/common, is PayEndpoints'.)
// Each answer is computed from the request and the server's in-memory state.
//
// A saved record is kept in savedRecords under its account, newest first: recordId, serverId,
// size, createTime; its bytes are in FILES by recordId.
package server;

import server.GameServer.Reply;
import server.GameServer.Req;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

final class DataEndpoints {
    private DataEndpoints() { }

    static final AtomicLong RECORD_IDS = new AtomicLong(5000);
    static final Map<Long, byte[]> FILES = new ConcurrentHashMap<>();

    static void register(GameServer server) {
        server.onSigned("/api/upload-obj-for-mini-sdk", req -> upload(server, req));
        server.onSigned("/v3/mini-sdk/get-account-record-list", req -> recordList(server, req));
        server.onSigned("/api/download-record-for-mini-sdk", req -> download(server, req));
    }

    /** FileUploadRequest: the zip in the form part files[], for the account in data (sign as a form field). */
    private static Reply upload(GameServer server, Req req) {
        String account = req.field("account");
        if (!LoginEndpoints.BY_ID.containsKey(account)) {
            return Reply.fail(116, "Login expired, please log in again");
        }
        byte[] file = req.files.get("files[]");
        if (file == null || file.length == 0) {
            return Reply.fail(1006, "file missing");
        }
        long id = RECORD_IDS.incrementAndGet();
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("recordId", id);
        record.put("serverId", req.field("serverId"));
        record.put("size", file.length);
        record.put("createTime", GameServer.now());
        FILES.put(id, file);
        server.savedRecords.computeIfAbsent(account, k -> new CopyOnWriteArrayList<>()).add(0, record);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("recordId", id);
        data.put("size", file.length);
        return Reply.ok(data);
    }

    /** RecordListTask: one page (page from 1) of the account's records, newest first, as data.data. */
    private static Reply recordList(GameServer server, Req req) {
        Map<String, Object> account = AccountEndpoints.sessionAccount(req);
        if (account == null) {
            return Reply.fail(116, "Login expired, please log in again");
        }
        // Saves are per game server: a request with a serverId lists that server's records only.
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> record : server.savedRecords.getOrDefault(String.valueOf(account.get("account")), List.of())) {
            if (req.field("serverId").isEmpty() || req.field("serverId").equals(record.get("serverId"))) {
                all.add(record);
            }
        }
        int page = (int) Math.max(1, number(req.field("page"), 1));
        int size = (int) Math.max(1, number(req.field("pageSize"), 10));
        int from = Math.min(all.size(), (page - 1) * size);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("data", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        data.put("total", all.size());
        return Reply.ok(data);
    }

    /** SignedRequestTask: the bytes of one of the account's records. */
    private static Reply download(GameServer server, Req req) {
        Map<String, Object> account = AccountEndpoints.sessionAccount(req);
        if (account == null) {
            return Reply.fail(116, "Login expired, please log in again");
        }
        long id = number(req.field("recordId"), -1);
        for (Map<String, Object> record : server.savedRecords.getOrDefault(String.valueOf(account.get("account")), List.of())) {
            if (record.get("recordId").equals(id) && FILES.containsKey(id)) {
                return Reply.bytes(FILES.get(id));
            }
        }
        return Reply.fail(1007, "record not found");
    }

    private static long number(String text, long otherwise) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }
}
