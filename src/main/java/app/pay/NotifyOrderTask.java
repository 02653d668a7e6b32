/*
 * Reports a completed Play purchase to the gateway and acts on the reply. It waits one second when
 * a retry count is set, then picks the account and token, preferring an account id stored in the
 * purchase JSON if the manager's account map knows it. It encrypts the request like the other
 * gateway calls and posts it. Depending on the code, the purchase is consumed and removed, only
 * consumed, retried through invokeRetryNotify, or handed to resetAndRetry.
 */
package app.pay;

import android.text.TextUtils;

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
 * Background task that sends a purchase notification to the
 * backend gateway.
 */
public final class NotifyOrderTask implements Runnable {
    public final GooglePayManager manager;
    /**
     * purchaseData is the purchase JSON string; without productId it throws and the task ends in
     * the generic Exception branch.
     */
    public final String purchaseData;
    public final String orderId;
    public final String signature;
    /**
     * errorMsg is used only in the exception branches, as the second argument to
     * invokeRetryNotify.
     */
    public final String errorMsg;

    public NotifyOrderTask(GooglePayManager manager, String purchaseData, String orderId,
                    String signature, String errorMsg) {
        this.manager = manager;
        this.purchaseData = purchaseData;
        this.orderId = orderId;
        this.signature = signature;
        this.errorMsg = errorMsg;
    }

    @Override
    public void run() {
        try {
            // When the manager's notify retry count is nonzero, the request is delayed by one
            // second; the count is reset to 0 only on code 0.
            if (GooglePayManager.getNotifyRetryCount(manager) != 0) {
                Thread.sleep(1000);
            }

            UserInfo userInfo = LoginManager.getInstance().getUserInfo(GooglePayManager.getActivity(manager));
            String account = userInfo.getAccount();
            String accessToken = userInfo.getAccessToken();
            JSONObject purchaseDataJson = new JSONObject(this.purchaseData);
            String productId = purchaseDataJson.getString("productId");

            // Example: a purchase JSON whose account id field is "u2", with account map
            // {"u2":"t2"}, sends account u2 and token t2 instead of the logged-in user's. If the
            // field is missing, getString throws, the inner catch logs it, and the logged-in
            // account is kept.
            try {
                if (!TextUtils.isEmpty(purchaseDataJson.getString("obfuscatedAccountId"))
                        && GooglePayManager.getAccountMap(manager).containsKey(purchaseDataJson.getString("obfuscatedAccountId"))) {
                    account = purchaseDataJson.getString("obfuscatedAccountId");
                    accessToken = (String) GooglePayManager.getAccountMap(manager).get(account);
                    Logger.debug("purchaseData obfuscatedAccountId account:" + account);
                }
            } catch (Exception e) {
                Logger.debug("purchaseData obfuscatedAccountId notifyHttp Exception:" + e.getLocalizedMessage());
            }

            long timestamp = NeoUtils.getServerTime(false);
            Map<String, Object> params = new HashMap<>();
            params.put("opId", SdkConfig.getInstance().getOpId());
            params.put("gameId", SdkConfig.getInstance().getGameId());
            params.put("hashValue", AppSignatureUtils.getSignatureHash(GooglePayManager.getActivity(manager)));
            params.put("md5Value", AppSignatureUtils.getSignatureMd5(GooglePayManager.getActivity(manager)));
            params.put("account", account);
            params.put("token", accessToken);
            params.put("type", 1);
            params.put("orderId", this.orderId);
            params.put("purchaseData", this.purchaseData);
            params.put("productId", productId);
            params.put("dataSignnture", this.signature);
            params.put("timestamp", timestamp);
            String encryptedData = NeoUtils.mapToJsonString(params);
            String key = SdkConfig.getInstance().getAesKey().replaceAll("\r\n|\r|\n", "");
            String iv = SdkConfig.getInstance().getAesIv().replaceAll("\r\n|\r|\n", "");
            String requestData = NeoUtils.encryptAesBase64Oneline(encryptedData, key, iv).replaceAll("\r\n|\r|\n", "");
            String sign = NeoUtils.rsaEncrypt(iv + key, SdkConfig.getInstance().getRsaPublicKey()).replaceAll("\r\n|\r|\n", "");

            Map<String, Object> urlParams = new HashMap<>();
            urlParams.put("opId", SdkConfig.getInstance().getOpId());
            urlParams.put("gameId", SdkConfig.getInstance().getGameId());
            urlParams.put("account", account);
            // The form fields here also carry orderId in plain form, unlike the create request.
            urlParams.put("orderId", this.orderId);
            urlParams.put("data", requestData);

            String payGateway = new HttpClient().post(ApiUrls.getGoogleNotifyUrl(), urlParams, requestData, sign);
            Logger.info("notifyHttp", "notifyHttp result:", payGateway);
            JSONObject outerJson = new JSONObject(payGateway);
            int code = outerJson.getInt("code");
            String msg = outerJson.getString("msg");
            // The value is discarded, but a reply without a type field throws and goes to the
            // retry path with 1903008.
            outerJson.getInt("type");
            // Code 0 calls consumeAndRemove, 128 consumes and then calls resetAndRetry, 715 only
            // consumes, 118 does nothing, 101 retries through invokeRetryNotify, and unlisted
            // codes go to resetAndRetry.
            if (code == 0) {
                GooglePayManager.setNotifyRetryCount(manager, 0);
                JSONObject payInfo = new JSONObject(this.purchaseData);
                manager.consumeAndRemove(payInfo, productId);
            } else if (code == 118) {
                // no further handling for this code
            } else if (code == 101) {
                GooglePayManager.invokeRetryNotify(manager, productId, this.orderId, this.purchaseData, this.signature, code, "notifyHttp error code:" + code + " , msg" + msg, requestData, sign);
            } else if (code == 128) {
                JSONObject payInfo = new JSONObject(this.purchaseData);
                manager.consumePurchase(payInfo, productId);
                manager.resetAndRetry(code, msg, requestData, sign);
            } else if (code == 715) {
                JSONObject payInfo = new JSONObject(this.purchaseData);
                manager.consumePurchase(payInfo, productId);
            } else {
                manager.resetAndRetry(code, msg, requestData, sign);
            }
        } catch (SocketTimeoutException e) {
            Logger.error("notifyHttp", "notifyHttp SocketTimeoutException:", e);
            GooglePayManager.invokeRetryNotify(manager, this.errorMsg, this.orderId, this.purchaseData, this.signature, 1900001, "notifyHttp SocketTimeoutException:" + e.getMessage(), "", "");
        } catch (Exception e) {
            Logger.error("notifyHttp", "notifyHttp Exception:", e);
            GooglePayManager.invokeRetryNotify(manager, this.errorMsg, this.orderId, this.purchaseData, this.signature, 1903008, "notifyHttp Exception:" + e.getMessage(), "", "");
            ApiLogReporter.reportException("pay", ApiUrls.getGoogleNotifyUrl(), e);
        }
    }
}
