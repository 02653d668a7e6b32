/*
 * Singleton wrapper for the common-check request. check queues request on the background pool,
 * which encrypts the user params, signs the key material, posts them and decodes the reply. Each
 * outcome is posted to the callback on the main looper.
 */
package precheck;

import android.app.Activity;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.json.JSONObject;

import config.SdkConfig;
import neo.net.HttpClient;
import neo.sdk.ApiLogReporter;
import neo.sdk.ParamBuilder;
import neo.sdk2.ApiUrls;
import neo.sdk2.NeoUtils;
import neo.util.Logger;
import neo.util.TaskRunner;

/**
 * The common check run before a payment or the questionnaire: in the background it posts the
 * user's encrypted device params to /v3/mini-sdk/common. Code 0 gives the decrypted reply data to
 * callback.onSuccess; any other code gives the server's code and message to callback.onError, and
 * a timeout or other failure gives -1. The callback runs on the main thread.
 */
public final class PayPrecheck {
    private static PayPrecheck instance;

    private PayPrecheck() {
    }

    /**
     * Created lazily under the class lock; the instance holds no fields, so all callers share it.
     */
    public static synchronized PayPrecheck getInstance() {
        if (instance == null) {
            instance = new PayPrecheck();
        }
        return instance;
    }

    public void check(final Activity activity, final HttpClient.Callback callback) {
        // check returns at once; all network work runs on a TaskRunner background thread.
        TaskRunner.execute(() -> request(activity, callback));
    }

    private void request(Activity activity, final HttpClient.Callback callback) {
        try {
            String data = NeoUtils.mapToJsonString(ParamBuilder.buildUserParams(activity));
            // Line breaks are stripped from key, iv, sign and data so that wrapped Base64 output
            // is sent as one unbroken string.
            String key = SdkConfig.getInstance().getEncryptKey().replaceAll("\r\n|\r|\n", "");
            String iv = SdkConfig.getInstance().getEncryptIv().replaceAll("\r\n|\r|\n", "");
            // As in the other signed requests, the sign is RSA over iv followed by key.
            String sign = NeoUtils.rsaEncrypt(iv + key, SdkConfig.getInstance().getPublicKey()).replaceAll("\r\n|\r|\n", "");
            // data is replaced by its AES ciphertext, and that same string goes to buildDataParams
            // and as post's third argument.
            data = NeoUtils.encryptAesBase64Oneline(data, key, iv).replaceAll("\r\n|\r|\n", "");
            HashMap params = ParamBuilder.buildDataParams(data);
            String response = new HttpClient().post(ApiUrls.getCommonUrl(), params, data, sign);
            Logger.infoWithTag("callCommon", "callCommon result:", response);
            // A non-JSON response or a missing "code" throws and ends in the generic catch with
            // code -1.
            JSONObject json = new JSONObject(response);
            final int code = json.getInt("code");
            final String msg = json.optString("msg");
            if (code == 0) {
                // The reply's "data" is decrypted with the same key and iv that encrypted the
                // request.
                final String info = NeoUtils.decryptFromBase64(json.optString("data"), key, iv).replaceAll("\r\n|\r|\n", "");
                TaskRunner.post(() -> callback.onSuccess(info));
            } else {
                // A non-zero code is reported with the sign, the encrypted data and the raw
                // response before the callback gets the server's code and msg.
                ApiLogReporter.reportApiErrorNoCode(ApiUrls.getCommonUrl(), sign, data, response);
                TaskRunner.post(() -> callback.onError(code, msg));
            }
        } catch (SocketTimeoutException e) {
            // Timeouts are caught first and not sent to ApiLogReporter; the callback gets the
            // fixed text "SocketTimeoutException".
            Logger.errorWithException("callCommon", "callCommon SocketTimeoutException:", e);
            TaskRunner.post(() -> callback.onError(-1, "SocketTimeoutException"));
        } catch (Exception e) {
            Logger.errorWithException("callCommon", "callCommon Exception:", e);
            ApiLogReporter.reportException("pay", ApiUrls.getCommonUrl(), e);
            // Copied into a final local so the posted lambda can capture it; it may be null for an
            // exception without a message.
            final String message = e.getLocalizedMessage();
            TaskRunner.post(() -> callback.onError(-1, message));
        }
    }
}
