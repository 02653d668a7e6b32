/*
 * Cancels an order on the payment gateway from a background thread. It gets the server time,
 * builds a parameter map from the app signature values, the logged-in user's account and token and
 * the order id, AES-encrypts it, RSA-encrypts iv plus key as the sign, and posts both. The
 * gateway's numeric code decides the outcome: success and unlisted codes are only logged, 118
 * shows a toast, and 101, 104 and every exception are reported back through
 * GooglePayManager.invokeCancelError.
 */
package app.pay;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.login.LoginManager;
import app.login.UserInfo;
import neo.sdk.ApiLogReporter;
import neo.sdk.AppSignatureUtils;
import config.SdkConfig;
import neo.net.HttpClient;
import neo.util.Logger;
import neo.sdk2.ApiUrls;
import neo.sdk2.NeoUtils;

/**
 * Background task that cancels an order via the HTTP gateway.
 */
public final class CancelOrderTask2 implements Runnable {
    public final GooglePayManager manager;
    public final String orderId;

    public CancelOrderTask2(GooglePayManager manager, String orderId) {
        this.manager = manager;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        try {
            UserInfo userInfo = LoginManager.getInstance().getUserInfo(GooglePayManager.getActivity(manager));
            long timestamp = NeoUtils.getServerTime(true);
            // A zero server time counts as failure: the cancel error is reported and no request is
            // sent.
            if (timestamp == 0L) {
                GooglePayManager.invokeCancelError(manager, orderId, "cancelOrder timeStamp error:getTimestamp is null");
                return;
            }

            Map<String, Object> params = new HashMap<>();
            params.put("opId", SdkConfig.getInstance().getOpId());
            params.put("gameId", SdkConfig.getInstance().getGameId());
            params.put("hashValue", AppSignatureUtils.getSignatureHash(GooglePayManager.getActivity(manager)));
            params.put("md5Value", AppSignatureUtils.getSignatureMd5(GooglePayManager.getActivity(manager)));
            // A null userInfo throws here, and the generic Exception branch then reports the
            // cancel error and sends the exception to ApiLogReporter.
            params.put("account", userInfo.getAccount());
            params.put("token", userInfo.getAccessToken());
            params.put("orderId", orderId);
            params.put("timestamp", timestamp);
            String paramsJson = NeoUtils.mapToJsonString(params);
            // Line breaks are stripped from key, iv, ciphertext and sign so that each is a single
            // line before it is sent.
            String key = SdkConfig.getInstance().getAesKey().replaceAll("\r\n|\r|\n", "");
            String iv = SdkConfig.getInstance().getAesIv().replaceAll("\r\n|\r|\n", "");
            String requestData = NeoUtils.encryptAesBase64Oneline(paramsJson, key, iv).replaceAll("\r\n|\r|\n", "");
            // The sign is not a digest of the payload but the RSA encryption of iv followed by
            // key, so the AES iv and key travel with the request in encrypted form.
            String sign = NeoUtils.rsaEncrypt(iv + key, SdkConfig.getInstance().getRsaPublicKey()).replaceAll("\r\n|\r|\n", "");

            // Only identifiers and the encrypted blob go in the form fields; token, signature
            // values and order id travel only inside the encrypted data.
            Map<String, Object> urlParams = new HashMap<>();
            urlParams.put("opId", SdkConfig.getInstance().getOpId());
            urlParams.put("gameId", SdkConfig.getInstance().getGameId());
            urlParams.put("account", userInfo.getAccount());
            urlParams.put("data", requestData);

            String response = new HttpClient().post(ApiUrls.getCancelOrderUrl(), urlParams, requestData, sign);
            Logger.info("cancelOrder", "cancelOrder result:", response);
            JSONObject outerJson = new JSONObject(response);
            int code = outerJson.getInt("code");
            String msg = outerJson.getString("msg");
            // Example: a reply {"code":104,"msg":"m"} calls getServerTime(true) again and then
            // reports "cancelOrder error code:104 , msgm"; the request is not resent with the new
            // time.
            if (code == 0) {
                Logger.info("cancelOrder", "cancel order ok !", "");
            } else if (code == 118) {
                NeoUtils.showToastWithCode(GooglePayManager.getActivity(manager), msg, code);
            } else if (code == 101) {
                GooglePayManager.invokeCancelError(manager, orderId, "cancelOrder error code:" + code + " , msg" + msg);
            } else if (code == 104) {
                NeoUtils.getServerTime(true);
                GooglePayManager.invokeCancelError(manager, orderId, "cancelOrder error code:" + code + " , msg" + msg);
            } else {
                Logger.info("cancelOrder", "cancelOrder error msg:", msg);
            }
        } catch (SocketTimeoutException e) {
            Logger.error("cancelOrder", "cancelOrder SocketTimeoutException:", e);
            GooglePayManager.invokeCancelError(manager, orderId, "cancelOrder SocketTimeoutException:" + e.getMessage());
        } catch (Exception e) {
            Logger.error("cancelOrder", "cancelOrder Exception:", e);
            GooglePayManager.invokeCancelError(manager, orderId, "cancelOrder Exception:" + e.getMessage());
            ApiLogReporter.reportException("pay", ApiUrls.getCancelOrderUrl(), e);
        }
    }
}
