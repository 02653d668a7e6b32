/*
 * Receives an Integer status from a log upload; any value but 0 writes the original payload
 * locally with its timestamp, tag and type.
 */
package neo.sdk;

import org.json.JSONObject;

import neo.util.Logger;

/**
 * 日志保存结果回调，失败时保存到本地
 */
public final class SaveLogCallback implements ValueCallback2 {

    public final JSONObject payload;
    public final long timestamp;
    public final String logTag;
    public final int logType;

    public SaveLogCallback(JSONObject payload, long timestamp, String logTag, int logType) {

        this.payload = payload;
        this.timestamp = timestamp;
        this.logTag = logTag;
        this.logType = logType;
    }

    @Override
    public void onResult(Object result) {
        // The result must be a non-null Integer, or the cast throws before reportEnded runs.
        int status = (Integer) result;
        if (status == 0) {
            Logger.i("save log s uccess");
        } else {
            try {
                ApiLogReporter.saveLogLocally(payload.toString(), timestamp, logTag, logType);
            } catch (Exception ex) {
            }
        }
        // Runs on both paths, so a crash thread waiting on this tag is released whether the log
        // was sent or kept.
        CrashHandler.reportEnded(logTag);
    }
}
