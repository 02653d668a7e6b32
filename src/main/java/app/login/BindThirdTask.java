/*
 * Sends a third-party account switch request to the switch URL, built and encrypted like the bind
 * request but without a user account field. Only code 0 is acted on: the data field is decrypted
 * with the same key and secret and handed to BindSuccessTask2 on the UI thread, which notifies the
 * listener and shows a toast. Every other code returns with no callback, and failures are logged,
 * with non-timeout exceptions also reported.
 */
package app.login;

import config.SdkConfig;
import neo.sdk.ApiLogReporter;
import neo.sdk.EventCallback;
import neo.net.HttpClient;
import neo.sdk.ParamBuilder;
import neo.sdk2.ApiUrls;
import neo.sdk2.NeoUtils;
import neo.util.Logger;
import neo.util.TaskRunner;

import android.content.Context;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.json.JSONObject;

public final class BindThirdTask implements Runnable {
    public final int userType;
    public final Context context;
    /**
     * Read by BindSuccessTask2; may be null.
     */
    public final EventCallback listener;
    public final String thirdOpenId;

    public BindThirdTask(Context context, int userType, String thirdOpenId, EventCallback listener) {
        this.context = context;
        this.userType = userType;
        this.thirdOpenId = thirdOpenId;
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            HashMap<String, Object> params = ParamBuilder.buildDeviceParams(this.context);
            params.put("userType", this.userType);
            params.put("thirdOpenId", this.thirdOpenId);

            String paramsJson = NeoUtils.mapToJsonString(params);
            String appKey = SdkConfig.getInstance().getAppKey().replaceAll("\r\n|\r|\n", "");
            String appSecret = SdkConfig.getInstance().getAppSecret().replaceAll("\r\n|\r|\n", "");
            String encryptedBody = NeoUtils.encryptAesBase64Oneline(paramsJson, appKey, appSecret)
                    .replaceAll("\r\n|\r|\n", "");

            // The signature is the RSA encryption of secret then key, so it does not depend on the
            // request body.
            String hmacSource = appSecret + appKey;
            String signature = NeoUtils.rsaEncrypt(hmacSource, SdkConfig.getInstance().getPublicKey())
                    .replaceAll("\r\n|\r|\n", "");

            HashMap<String, Object> formParams = ParamBuilder.buildDataParams(encryptedBody);

            String responseJson = new HttpClient().post(
                    ApiUrls.getSwitchThirdAccountUrl(), formParams, encryptedBody, signature);

            JSONObject root = new JSONObject(responseJson);
            int resultCode = root.getInt("code");

            // Non-zero codes end here silently, so the listener is never told of a refused switch.
            if (resultCode != 0) {
                return;
            }

            Logger.info("bindThird", "bindThird result onSuccess!", "");

            String encryptedData = root.getString("data");
            String decryptedData = NeoUtils.decryptFromBase64(encryptedData, appKey, appSecret)
                    .replaceAll("\r\n|\r|\n", "");

            TaskRunner.runOnUiThread(new BindSuccessTask2(this, decryptedData));

            Logger.info("bindThird", "bindThird result onSuccess!", "");
        }
        catch (SocketTimeoutException ste) {
            // A timeout is logged only; other exceptions, JSON parse errors included, are also
            // reported against the switch URL.
            Logger.error("getBindInfo", "getBindInfo SocketTimeoutException:", ste);
        }
        catch (Exception ex) {
            Logger.error("getBindInfo", "getBindInfo Exception:", ex);
            ApiLogReporter.reportException("userInfo",
                    ApiUrls.getSwitchThirdAccountUrl(), ex);
        }
    }
}
