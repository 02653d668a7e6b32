/*
 * Checks a login one-time code against the server on a background thread. It puts timestamp, auth
 * code, Google token, username, device id and the verify type and check into base parameters,
 * AES-encrypts them as JSON, signs them by RSA-encrypting the IV and key, and posts them with
 * numeric opId and gameId. A success hands the decrypted data to the callback on the main thread;
 * failures use errorCallback.
 */
package neo.sdk;

import android.app.Activity;
import android.content.Context;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.json.JSONObject;

import app.login.DismissCallback;
import app.login.LoginManager;
import app.login.ResultCallback;
import app.login.UserInfo;
import neo.sdk2.ApiUrls;
import neo.sdk2.NeoUtils;
import neo.util.Logger;
import neo.util.TaskRunner;
import neo.net.HttpClient;
import config.SdkConfig;

public final class OtpVerifyTask implements Runnable {

    public final Context context;
    public final String authCode;
    public final String googleToken;
    public final String username;
    public final String verifyType;
    public final String verifyCheck;
    public final ValueCallback2 callback;
    public final ValueCallback2 errorCallback;

    /**
     * The ResultCallback and DismissCallback arguments are held as ValueCallback2, so both must
     * implement it.
     */
    public OtpVerifyTask(Activity activity, String authCode, String googleToken, String username, String verifyType, String verifyCheck, ResultCallback callback, DismissCallback errorCallback) {
        this.context = activity;
        this.authCode = authCode;
        this.googleToken = googleToken;
        this.username = username;
        this.verifyType = verifyType;
        this.verifyCheck = verifyCheck;
        this.callback = callback;
        this.errorCallback = errorCallback;
    }

    @Override
    public final void run() {
        try {
            UserInfo userInfo = LoginManager.getInstance().getUserInfo(this.context);
            long serverTime = NeoUtils.getServerTime(false);
            HashMap params = ParamBuilder.buildBaseParams(this.context);
            params.put("timestamp", serverTime);
            params.put("authCode", this.authCode);
            params.put("googleToken", this.googleToken);
            params.put("username", this.username);
            params.put("deviceId", NeoUtils.getDeviceId(this.context));
            params.put("verifyType", this.verifyType);
            params.put("verifyCheck", this.verifyCheck);
            String jsonPayload = NeoUtils.mapToJsonString(params);
            String aesKey = SdkConfig.getInstance().getAesKey();
            String keyClean = aesKey.replaceAll("\r\n|\r|\n", "");
            String ivClean = SdkConfig.getInstance().getAesIv().replaceAll("\r\n|\r|\n", "");
            String encrypted = NeoUtils.encryptAesBase64Oneline(jsonPayload, keyClean, ivClean);
            String cleanPayload = encrypted.replaceAll("\r\n|\r|\n", "");
            String rsaKey = NeoUtils.rsaEncrypt(ivClean + keyClean, SdkConfig.getInstance().getRsaPublicKey());
            String signature = rsaKey.replaceAll("\r\n|\r|\n", "");
            HashMap requestBody = new HashMap();
            // Integer.valueOf throws for a non-numeric opId or gameId, which ends in the general
            // catch and errorCallback.
            Integer opId = Integer.valueOf(SdkConfig.getInstance().getOpId());
            requestBody.put("opId", opId);
            Integer gameId = Integer.valueOf(SdkConfig.getInstance().getGameId());
            requestBody.put("gameId", gameId);
            requestBody.put("data", cleanPayload);
            // The encrypted payload and the signature are given to postSigned separately from the
            // form map, which already holds the payload as data.
            String responseStr = new HttpClient().postSigned(ApiUrls.getLoginVerifyGoogleUrl(), requestBody, cleanPayload, signature);
            JSONObject json = new JSONObject(responseStr);
            int code = json.getInt("code");
            if (code == 0) {
                Logger.info("loginCheckOtp", "loginCheckOtp result onSuccess!", "");
                String encData = json.getString("data");
                String decData = NeoUtils.decryptFromBase64(encData, keyClean, ivClean);
                String cleanData = decData.replaceAll("\r\n|\r|\n", "");
                // Delivery is posted through TaskRunner.runOnMainThread; a null callback skips
                // delivery but the result is still logged.
                if (this.callback != null) {
                    TaskRunner.runOnMainThread(new CallbackDispatchTask2(this, cleanData));
                }
                Logger.info("loginCheckOtp", "loginCheckOtp result onSuccess!", cleanData);
                // Returning here keeps the success path clear of the failure handling below.
                return;
            }
            // Code 118 calls errorCallback with an empty string; other non-zero codes reach only
            // the block below.
            if (code == 118) {
                this.errorCallback.onResult("");
            }
            // Reading type and repeat throws JSONException when the response lacks them; that is
            // caught and printed here, not passed on.
            try {
                int limit = json.getInt("type");
                int remaining = json.getInt("repeat");
                if (limit == 1) {
                    String otpCode = json.getString("code");
                    String msg = json.getString("msg");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (SocketTimeoutException e) {
            // A timeout calls errorCallback without reporting to ApiLogReporter; other exceptions
            // are logged, reported with the verify URL, then passed on.
            Logger.error("loginCheckOtp", "loginCheckOtp SocketTimeoutException:", e);
            this.errorCallback.onResult("");
        } catch (Exception e) {
            Logger.error("loginCheckOtp", "loginCheckOtp Exception:", e);
            ApiLogReporter.reportException("login", ApiUrls.getLoginVerifyGoogleUrl(), e);
            this.errorCallback.onResult("");
        }
    }
}
