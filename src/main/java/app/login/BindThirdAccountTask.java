/*
 * Sends a bind request for a third-party account and routes the reply. Device parameters plus
 * userType and thirdOpenId are serialized to JSON and AES-encrypted with the app key and secret.
 * They are sent with an RSA encryption of secret followed by key under the configured public key,
 * and the stored user's account is added when present. Code 0 decrypts data and posts
 * ErrorCallbackTask and BindSuccessTask to the UI thread, code 115 hands the server message to
 * startLogin, and any other code ends quietly.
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

public final class BindThirdAccountTask implements Runnable {
    public final Context context;
    public final LoginManager loginManager;
    public final EventCallback listener;
    public final int userType;
    public final String thirdOpenId;

    public BindThirdAccountTask(
            LoginManager loginManager,
            Context context,
            int userType,
            String thirdOpenId,
            EventCallback listener) {
        this.loginManager = loginManager;
        this.context = context;
        this.userType = userType;
        this.thirdOpenId = thirdOpenId;
        this.listener = listener;
    }

    /**
     * Binds the third-party account to the current user; code 115 starts the login flow instead.
     */
    @Override
    public final void run() {
        try {
            HashMap<String, Object> params = ParamBuilder.buildDeviceParams(this.context);
            params.put("userType", this.userType);
            params.put("thirdOpenId", this.thirdOpenId);

            String paramsJson = NeoUtils.mapToJsonString(params);
            // Line breaks of every style (CRLF, CR, LF) are removed, so the key, secret,
            // ciphertext and signature are single-line strings.
            String appKey = SdkConfig.getInstance().getAppKey().replaceAll("\r\n|\r|\n", "");
            String appSecret = SdkConfig.getInstance().getAppSecret().replaceAll("\r\n|\r|\n", "");
            String encryptedBody = NeoUtils.encryptAesBase64Oneline(paramsJson, appKey, appSecret)
                    .replaceAll("\r\n|\r|\n", "");

            String hmacSource = appSecret + appKey;
            String signature = NeoUtils.rsaEncrypt(hmacSource, SdkConfig.getInstance().getPublicKey())
                    .replaceAll("\r\n|\r|\n", "");

            HashMap<String, Object> formParams = ParamBuilder.buildDataParams(encryptedBody);

            // The account comes from the LoginManager singleton, not from the loginManager field;
            // with no stored UserInfo the form goes out without an account.
            LoginManager last = LoginManager.getInstance();
            Context ctx = this.context;
            UserInfo info = last.getUserInfo(ctx);
            if (info != null) {
                formParams.put("account", info.getAccount());
            }

            String responseJson = new HttpClient().post(
                    ApiUrls.getBindThirdAccountUrl(), formParams, encryptedBody, signature);

            JSONObject root = new JSONObject(responseJson);
            // A missing code or msg throws JSONException, which lands in the generic catch and is
            // reported.
            int resultCode = root.getInt("code");
            String msg = root.getString("msg");

            if (resultCode == 0) {
                Logger.info("bindThird", "bindThird result onSuccess!", "");

                String encryptedData = root.getString("data");
                String decryptedData = NeoUtils.decryptFromBase64(
                        encryptedData, appKey, appSecret).replaceAll("\r\n|\r|\n", "");

                EventCallback callback = this.listener;
                if (callback != null) {
                    // ErrorCallbackTask is posted only when a listener exists and receives the
                    // decrypted data; BindSuccessTask is posted regardless.
                    TaskRunner.runOnUiThread(new ErrorCallbackTask(this, decryptedData));
                }

                TaskRunner.runOnUiThread(new BindSuccessTask(this));

                Logger.info("bindThird", "bindThird result onSuccess!", "");
            } else {
                if (resultCode != 115) {
                    return;
                }
                this.loginManager.startLogin(
                        this.context, msg, this.userType, this.thirdOpenId, this.listener);
            }
        } catch (SocketTimeoutException ste) {
            // A timeout is only logged: no report is sent and the listener hears nothing.
            Logger.error("getBindInfo", "getBindInfo SocketTimeoutException:", ste);
        } catch (Exception ex) {
            Logger.error("getBindInfo", "getBindInfo Exception:", ex);
            ApiLogReporter.reportException(
                    "userInfo", ApiUrls.getBindThirdAccountUrl(), ex);
        }
    }
}
