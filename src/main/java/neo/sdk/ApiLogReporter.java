/*
 * Collects SDK API errors and crash stack traces and ships them to a log server without blocking
 * the caller. The report methods map their arguments onto postLog, which hands sendLog to
 * TaskRunner's background thread. sendLog builds one JSON body from SdkConfig values and those
 * arguments. With a network it sends the body through HttpUtil.reportEvent, pinging first while
 * the static netSpeed is still empty. Without one it writes the body to a file via saveLogLocally
 * and then calls CrashHandler.reportEnded.
 */
package neo.sdk;

import android.text.TextUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

import config.SdkConfig;
import ixdator.IxdaTor;
import neo.sdk2.NeoUtils;
import neo.sdk3.NeoManager;
import neo.util.Logger;
import neo.util.TaskRunner;
import tracking.PayTracker;

public abstract class ApiLogReporter {
    /** The last ping time to the log server in ms, as text; reportEvent sends it as NEONetSpeed. */
    public static String netSpeed;

    /**
     * requestParams travels as api_result and errorMsg as api_data, under message id
     * "apiResultError" with request type 3 and api_type -1. Nothing is sent unless PayTracker has
     * reporting or debug enabled.
     */
    public static void reportApiErrorNoCode(String api, String apiSign, String requestParams, String errorMsg) {
        if (PayTracker.getInstance().isReportEnabled() || PayTracker.getInstance().isReportEnabled() || PayTracker.getInstance().isDebugEnabled()) {
            postLog("", apiSign, requestParams, errorMsg, "apiResultError", 3, api, -1);
        }
    }

    /**
     * File name is log_<timestamp>_<messageId>_<requestType>.txt and any existing file is
     * overwritten. For example, 12345, "apiResultError" and 2 give log_12345_apiResultError_2.txt.
     * Returns without writing when the log root cannot be resolved.
     */
    public static void saveLogLocally(String content, long timestamp, String messageId, int requestType) throws IOException {
        File dir;
        // Resolving the log root may throw; that is caught and turns into a silent return below,
        // so no file is written.
        try {
            dir = new File(StorageUtil.getLogRoot(IxdaTor.appContext), "neoSaveLog");
            if (!dir.exists()) {
                dir.mkdir();
            }
        } catch (Exception unused) {
            dir = null;
        }
        if (dir == null) {
            return;
        }
        // mkdirs also creates missing parent directories, which the single-level mkdir above
        // cannot.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File logFile = new File(dir, "log_" + timestamp + "_" + messageId + "_" + requestType + ".txt");
        // false opens the file for overwrite. An IOException here reaches the caller, and sendLog
        // ignores it.
        PrintWriter pw = new PrintWriter(new FileWriter(logFile, false));
        pw.print(content);
        pw.close();
        Logger.info("日志上报失败，写到本地: " + logFile.getAbsolutePath());
    }

    /**
     * Same mapping as reportApiErrorNoCode, but with request type 2, an empty api_sign, and
     * requestCode carried as api_type.
     */
    public static void reportApiError(int requestCode, String api, String requestParams, String errorMsg) {
        if (PayTracker.getInstance().isReportEnabled() || PayTracker.getInstance().isReportEnabled() || PayTracker.getInstance().isDebugEnabled()) {
            postLog("", "", requestParams, errorMsg, "apiResultError", 2, api, requestCode);
        }
    }

    public static void sendLog(String crash, String api, String apiResult, String apiData, String apiSign, int apiType, String messageId, int requestType) {
        // A JSONException while building the body drops the report entirely, so nothing is sent or
        // saved.
        try {
            // One server time stamps the body as error_time and also names the local file, so both
            // refer to the same moment.
            long serverTime = NeoUtils.getServerTime(false);
            JSONObject params = new JSONObject();
            params.put("gameId", SdkConfig.getInstance().getGameId());
            params.put("opId", SdkConfig.getInstance().getOpId());
            params.put("sdkVersion", SdkConfig.getInstance().getSdkVersion());
            params.put("sdkResourceVersion", SdkConfig.getInstance().getSdkResourceVersion());
            params.put("newSDKResourceVersion", SdkConfig.getInstance().getNewSdkResourceVersion());
            params.put("crash", crash);
            params.put("api", api);
            params.put("api_result", apiResult);
            params.put("api_data", apiData);
            params.put("api_sign", apiSign);
            params.put("api_type", apiType);
            params.put("error_time", serverTime);
            String neoId = NeoUtils.getSessionId();
            params.put("requestId", NeoUtils.getSessionId());
            if (NeoUtils.isNetworkConnected(NeoManager.getInstance().getActivityInstance())) {
                String body = params.toString();
                // The callback receives the same JSON, time, message id and type that the offline
                // branch passes to saveLogLocally.
                SaveLogCallback callback = new SaveLogCallback(params, serverTime, messageId, requestType);
                // With no ping time measured yet, the server is pinged first and the listener sends the
                // body. Otherwise the body is sent directly.
                if (TextUtils.isEmpty(netSpeed)) {
                    NeoManager.getInstance().ping("https://api.service.example", "443", new ProgressListener(messageId, requestType, body, neoId, callback));
                    return;
                }
                HttpUtil.reportEvent(messageId, requestType, body, neoId, callback);
                return;
            }
            // On the offline path a failed file write is ignored, and reportEnded is still called
            // for the message id. The online branches return before this point and never reach it.
            try {
                Logger.info("save log :Write to local storage when there is no network connection");
                saveLogLocally(params.toString(), serverTime, messageId, requestType);
            } catch (Exception ignored) {
            }
            CrashHandler.reportEnded(messageId);
        } catch (JSONException ignored) {
        }
    }

    /**
     * A null throwable is ignored. The full stack trace becomes "crash".
     */
    public static void reportException(String messageId, String api, Throwable t) {
        if (t == null) {
            return;
        }
        StringWriter writer = new StringWriter();
        PrintWriter printer = new PrintWriter(writer);
        t.printStackTrace(printer);
        // Reported under the caller's message id with request type 3 and api_type -1, and the
        // sign, result and data fields left empty.
        postLog(writer.toString(), "", "", "", messageId, 3, api, -1);
    }

    public static void postLog(String crash, String apiSign, String apiResult, String apiData, String messageId, int requestType, String api, int apiType) {
        // postLog and sendLog take their arguments in different orders, and the lambda puts each
        // value into sendLog's matching slot. For example, apiType is last here but sixth in
        // sendLog.
        TaskRunner.runInBackground(() -> sendLog(crash, api, apiResult, apiData, apiSign, apiType, messageId, requestType));
    }
}
