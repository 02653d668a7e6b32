/*
 * Requests an ad-incentive coin order id from the server on a background thread. It adds custom
 * data, unit id and source channel to the device parameters, AES-encrypts them as JSON,
 * RSA-encrypts the IV and key as a signature, and posts them with the account. On a success code
 * it decrypts the data field and passes coin_order_id to the listener; the loading dialog is
 * cancelled on every path.
 */
package neo.sdk;

import android.app.Activity;
import android.net.Uri;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.json.JSONObject;

import app.login.LoginManager;
import app.login.UserInfo;
import neo.sdk2.ApiUrls;
import neo.sdk2.NeoUtils;
import neo.util.Logger;
import config.SdkConfig;

public final class IaaOrderTask implements Runnable {

    public final Activity activity;
    public final String customData;
    public final String unitId;
    public final String sourceChannel;
    public final StringCallback successListener;
    public final LoadingDialog loadingDialog;

    public IaaOrderTask(Activity activity, String customData, String unitId, String sourceChannel, StringCallback successListener, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.customData = customData;
        this.unitId = unitId;
        this.sourceChannel = sourceChannel;
        this.successListener = successListener;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public final void run() {
        try {
            Activity activity = this.activity;
            // userInfo must be non-null; with none, getAccount below throws and the general catch
            // handles it.
            UserInfo userInfo = LoginManager.getInstance().getUserInfo(activity);
            long serverTime = NeoUtils.getServerTime(true);
            HashMap params = ParamBuilder.buildDeviceParams(activity);
            // The custom data is URI-encoded before it goes into the JSON, so reserved characters
            // arrive escaped.
            String encodedData = Uri.encode(this.customData);
            params.put("customData", encodedData);
            params.put("unitId", this.unitId);
            params.put("sourceChannel", this.sourceChannel);
            String jsonPayload = NeoUtils.mapToJsonString(params);
            String aesKey = SdkConfig.getInstance().getAesKey();
            String keyClean = aesKey.replaceAll("\r\n|\r|\n", "");
            String ivClean = SdkConfig.getInstance().getAesIv().replaceAll("\r\n|\r|\n", "");
            String encrypted = NeoUtils.encryptAesBase64Oneline(jsonPayload, keyClean, ivClean);
            String cleanPayload = encrypted.replaceAll("\r\n|\r|\n", "");
            String signInput = ivClean + keyClean;
            String rawSignature = NeoUtils.rsaEncrypt(signInput, SdkConfig.getInstance().getRsaPublicKey());
            // Newlines are removed from both Base64 outputs so each fits on one line in the
            // request.
            String signature = rawSignature.replaceAll("\r\n|\r|\n", "");
            HashMap requestBody = ParamBuilder.buildDataParams(cleanPayload);
            requestBody.put("account", userInfo.getAccount());
            String responseStr = new neo.net.HttpClient().post(ApiUrls.getMiniVideoIncentiveUrl(), requestBody, cleanPayload, signature);
            Logger.info("getIAAOrderId", "getIAAOrderId result:", responseStr);
            JSONObject json = new JSONObject(responseStr);
            int code = json.getInt("code");
            String msg = json.getString("msg");
            // Any non-zero code skips the listener, and only the loading dialog is cancelled.
            if (code == 0) {
                try {
                    String respData = json.getString("data");
                    // The response data is decrypted with the same cleaned key and IV used for the
                    // request.
                    String decoded = NeoUtils.decryptFromBase64(respData, keyClean, ivClean);
                    String cleanDecoded = decoded.replaceAll("\r\n|\r|\n", "");
                    JSONObject order = new JSONObject(cleanDecoded);
                    Logger.info("getIAAOrderId", "getIAAOrderId jsonObject:", order.toString());
                    this.successListener.onSuccess(order.getString("coin_order_id"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // called once the request is done, whatever its outcome
            this.loadingDialog.cancel();
        } catch (SocketTimeoutException e) {
            // A timeout is logged but not reported, unlike other exceptions, which also go to
            // ApiLogReporter.
            this.loadingDialog.cancel();
            Logger.error("getIAAOrderId", "getIAAOrderId SocketTimeoutException:", e);
        } catch (Exception e) {
            this.loadingDialog.cancel();
            Logger.error("getIAAOrderId", "getIAAOrderId Exception:", e);
            ApiLogReporter.reportException("IAA", ApiUrls.getMiniVideoIncentiveUrl(), e);
        }
    }
}
