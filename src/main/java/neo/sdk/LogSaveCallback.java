/*
 * Reduces the report call to one int for the ValueCallback2. A network failure, a non-2xx status,
 * an unreadable body or a JSON code other than 0 all give 1; only a 2xx reply whose code is 0
 * gives 0.
 */
package neo.sdk;

import java.io.IOException;

import org.json.JSONObject;

import neo.util.Logger;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Answer of the log report (HttpUtil.reportEvent): tells the result callback 0 when the server took
 * the log (code 0), otherwise 1, so the caller keeps the log locally (SaveLogCallback).
 */
public final class LogSaveCallback implements Callback {
    public final ValueCallback2 result;

    public LogSaveCallback(ValueCallback2 result) {
        this.result = result;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        Logger.error("reportEvent", "reportEvent onFailure:", e);
        result.onResult(1);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        int status = 1;
        try {
            String body = response.body().string();
            Logger.info("reportEvent", "reportEvent result:", body);
            if (response.isSuccessful() && new JSONObject(body).optInt("code", -1) == 0) {
                status = 0;
            }
        } catch (Exception e) {
            Logger.error("reportEvent", "reportEvent Exception:", e);
        } finally {
            // The finally block closes the response on every path, and the result is delivered
            // after that, exactly once per response.
            response.close();
        }
        result.onResult(status);
    }
}
