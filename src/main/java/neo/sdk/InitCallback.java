/*
 * The OkHttp callback for the init request queued by HttpUtil.postAsync. Transport failures,
 * non-zero codes and unreadable responses all end in onInitFailed on the manager reached through
 * owner.task.manager, plus a report to ApiLogReporter. On code 0, the data field is decrypted with
 * the session's AES key and IV, stored as initResult, and an UpdateCheckTask is posted through
 * TaskRunner. Both methods run on OkHttp's dispatcher thread.
 */
package neo.sdk;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

import neo.util.Logger;
import neo.util.TaskRunner;
import neo.sdk2.ApiUrls;
import neo.sdk2.NeoUtils;

public final class InitCallback implements Callback {
    public final SessionData owner;

    public InitCallback(final SessionData owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(final Call call, final IOException ex) {
        final SessionData session = this.owner;
        if (ex instanceof SocketTimeoutException) {
            Logger.logException("init", "init SocketTimeoutException:", ex);
        }
        else {
            Logger.logException("init", "init Exception:", ex);
        }
        // Network failures use the fixed code 1901002 with the exception's message, whether or not
        // the failure was a timeout.
        session.task.manager.onInitFailed(1901002, ex.getLocalizedMessage());
        ApiLogReporter.reportException("init", ApiUrls.getIxdaTorInitUrl(), ex);
    }

    @Override
    public final void onResponse(final Call call, final Response response) throws IOException {
        // The body is read outside the try, so an IOException while reading reaches OkHttp instead
        // of onInitFailed.
        final String responseString = response.body().string();
        try {
            Logger.logDebug("init", "init result", responseString);
            final JSONObject jsonObject = new JSONObject(responseString);
            final int code = jsonObject.getInt("code");
            final String msg = jsonObject.getString("msg");
            // Only code 0 counts as success; every other value goes to onInitFailed with the
            // server's own code and msg.
            if (code == 0) {
                // The session's AES key and IV are passed to the decryption, and line breaks are
                // stripped before the result is stored as initResult.
                final String info = NeoUtils.decryptFromBase64(jsonObject.getString("data"), owner.aesKey, owner.aesIv).replaceAll("\r\n|\r|\n", "");
                Logger.logDebug("init", "init result info:", info);
                final ThirdLoginManager manager = owner.task.manager;
                // initResult is stored before the update check is posted, so later readers such as
                // MakeupOrderTask see the decrypted config.
                manager.initResult = info;
                try {
                    TaskRunner.post(new UpdateCheckTask(manager, info));
                }
                catch (Exception ex) {
                    // A failure to post the update check is only logged; initResult stays set and
                    // onInitFailed is not called.
                    Logger.logException("hotUpdata", "tUpdata Exception:", ex);
                }
                return;
            }
            // The report carries the session's encrypted key and data along with the raw response.
            ApiLogReporter.reportApiErrorNoCode(ApiUrls.getIxdaTorInitUrl(), owner.encryptedKey, owner.encryptedData, responseString);
            owner.task.manager.onInitFailed(code, msg);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            ApiLogReporter.reportApiErrorNoCode(ApiUrls.getIxdaTorInitUrl(), owner.encryptedKey, owner.encryptedData, responseString);
            Logger.logException("init", "init error", ex);
            // Parse or decryption errors after a 200 reply also map to 1901002, with the
            // exception's message.
            owner.task.manager.onInitFailed(1901002, ex.getLocalizedMessage());
        }
    }
}
