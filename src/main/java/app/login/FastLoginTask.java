/*
 * Runnable that performs one fast-login request and routes its outcome to LoginManager, which owns
 * the success and failure handling. The device params, userType and optional token become JSON,
 * which is AES-encrypted with SdkConfig's session key and IV. The sign is the IV followed by the
 * key, RSA-encrypted with the public key. The account travels beside the encrypted body as a plain
 * form field.
 */
package app.login;

import config.SdkConfig;
import neo.net.HttpClient;
import neo.sdk.ApiLogReporter;
import neo.sdk.ParamBuilder;
import neo.sdk2.ApiUrls;
import neo.sdk2.NeoUtils;
import neo.util.Logger;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Logs the saved session in again without the login view. The request carries the saved account
 * and token (the token argument, when given, in place of the saved one), encrypted and signed like
 * LoginTask's. Code 0 hands the decrypted data to onFastLoginSuccess; any other code or error to
 * onFastLoginFail, which clears the session and shows the login view.
 */
public final class FastLoginTask implements Runnable {
    public final LoginManager loginManager;
    public final String token;

    public FastLoginTask(LoginManager loginManager, String token) {
        this.loginManager = loginManager;
        this.token = token;
    }

    @Override
    public final void run() {
        String apiUrl = ApiUrls.getFastLoginUrl();
        try {
            UserInfo info = loginManager.getUserInfo(loginManager.activity);
            HashMap<String, Object> params = ParamBuilder.buildDeviceParams(loginManager.activity);
            params.put("userType", info.getType());
            if (!TextUtils.isEmpty(this.token)) {
                params.put("token", this.token);
            }

            String paramsJson = NeoUtils.mapToJsonString(params);
            // Line breaks are stripped from every key and encoded value, so each one goes out as a
            // single line.
            String appKey = SdkConfig.getInstance().getAppKey().replaceAll("\r\n|\r|\n", "");
            String appSecret = SdkConfig.getInstance().getAppSecret().replaceAll("\r\n|\r|\n", "");
            String encryptedBody = NeoUtils.encryptAesBase64Oneline(paramsJson, appKey, appSecret)
                    .replaceAll("\r\n|\r|\n", "");
            String signature = NeoUtils.rsaEncrypt(appSecret + appKey, SdkConfig.getInstance().getPublicKey())
                    .replaceAll("\r\n|\r|\n", "");

            HashMap<String, Object> formParams = ParamBuilder.buildDataParams(encryptedBody);
            // Added after buildDataParams, so the account sits outside the encrypted body.
            formParams.put("account", info.getAccount());

            String responseJson = new HttpClient().post(apiUrl, formParams, encryptedBody, signature);
            Logger.info("fastLogin", "fastLogin result:", responseJson);

            JSONObject root = new JSONObject(responseJson);
            // getInt throws on a missing or non-numeric code, which lands in the catch below as a
            // -1 failure.
            int resultCode = root.getInt("code");
            String msg = root.optString("msg");
            String dataField = root.optString("data");
            if (resultCode == 0) {
                // Only the data of a code-0 reply is decrypted, using the same key and IV as the
                // request.
                String decrypted = NeoUtils.decryptFromBase64(dataField, appKey, appSecret)
                        .replaceAll("\r\n|\r|\n", "");
                loginManager.onFastLoginSuccess(dataField, resultCode, decrypted);
                return;
            }
            // Example: code 5 with msg "x" calls onFastLoginFail(5, "x", data, "5").
            loginManager.onFastLoginFail(resultCode, msg, dataField, "" + resultCode);
        } catch (Exception e) {
            Logger.error("fastLogin", "fastLogin Exception:", e);
            ApiLogReporter.reportException("login", apiUrl, e);
            // Network, JSON and crypto errors are all reported to ApiLogReporter and end as code
            // -1 with empty data.
            loginManager.onFastLoginFail(-1, "fast login error " + e.getMessage(), "", "");
        }
    }
}
