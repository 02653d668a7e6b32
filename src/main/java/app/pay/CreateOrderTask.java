/*
 * Creates a store order on the payment gateway from a background thread and, on success, hands the
 * new order id to the UI thread through NotifyGoodsTask. The request fields come from the
 * logged-in user, NeoManager's server and role ids, the pay parameters held by GooglePayManager
 * and an integrity token from ThirdLoginManager. They are AES-encrypted and signed the same way as
 * the other gateway calls. A missing server id, role id or account stops the task before any
 * request, and gateway error codes or exceptions go to onProductListFail or invokeCreateError.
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
import neo.sdk.ThirdLoginManager;
import config.SdkConfig;
import neo.net.HttpClient;
import neo.util.Logger;
import neo.sdk2.ApiUrls;
import neo.sdk2.NeoUtils;
import neo.sdk3.NeoManager;

/**
 * Background task that creates a store order via the HTTP gateway, then
 * notifies the UI thread.
 */
public final class CreateOrderTask implements Runnable {
    public final GooglePayManager manager;
    public final boolean payWithCoins;

    public CreateOrderTask(GooglePayManager manager, boolean payWithCoins) {
        this.manager = manager;
        this.payWithCoins = payWithCoins;
    }

    @Override
    public void run() {
        try {
            UserInfo userInfo = LoginManager.getInstance().getUserInfo(GooglePayManager.getActivity(manager));
            // Unlike the cancel task, a zero timestamp is not rejected here; it goes into the
            // request unchanged.
            long timestamp = NeoUtils.getServerTime(false);
            // An empty server id, role id or account ends the task through onProductListFail with
            // 1900001 and empty data and sign strings, before any network call.
            if (TextUtils.isEmpty(NeoManager.getInstance().getServerId())
                    || TextUtils.isEmpty(NeoManager.getInstance().getRoleId())
                    || TextUtils.isEmpty(userInfo.getAccount())) {
                manager.onProductListFail(1900001, "check data error", "", "");
                return;
            }

            Map<String, Object> params = new HashMap<>();
            params.put("opId", SdkConfig.getInstance().getOpId());
            params.put("gameId", SdkConfig.getInstance().getGameId());
            params.put("hashValue", AppSignatureUtils.getSignatureHash(GooglePayManager.getActivity(manager)));
            params.put("md5Value", AppSignatureUtils.getSignatureMd5(GooglePayManager.getActivity(manager)));
            params.put("account", userInfo.getAccount());
            params.put("token", userInfo.getAccessToken());
            params.put("serverId", NeoManager.getInstance().getServerId());
            // customData, quantity and productId are copied as-is from the pay params map; a
            // missing key puts a null value into params.
            params.put("customData", GooglePayManager.getPayParams(manager).get("customData"));
            params.put("quantity", GooglePayManager.getPayParams(manager).get("quantity"));
            params.put("productId", GooglePayManager.getPayParams(manager).get("productId"));
            params.put("roleId", NeoManager.getInstance().getRoleId());
            params.put("deviceId", NeoUtils.getDeviceId(GooglePayManager.getActivity(manager)));
            params.put("timestamp", timestamp);
            // gameItemId is sent only when it is present and non-empty, so an empty value is left
            // out rather than sent as "".
            if (GooglePayManager.getPayParams(manager).containsKey("gameItemId")
                    && !TextUtils.isEmpty((CharSequence) GooglePayManager.getPayParams(manager).get("gameItemId"))) {
                params.put("gameItemId", GooglePayManager.getPayParams(manager).get("gameItemId"));
            }
            // purchaseOptionId is looked up by product id in the manager's purchaseOptionIds map.
            // Example: productId "p1" mapped to "opt" sends "opt", while a missing or empty entry
            // sends "", so the field is always present.
            if (manager.purchaseOptionIds.containsKey(GooglePayManager.getPayParams(manager).get("productId"))
                    && !TextUtils.isEmpty((CharSequence) manager.purchaseOptionIds.get(GooglePayManager.getPayParams(manager).get("productId")))) {
                params.put("purchaseOptionId", manager.purchaseOptionIds.get(GooglePayManager.getPayParams(manager).get("productId")));
            } else {
                params.put("purchaseOptionId", "");
            }

            ThirdLoginManager thirdLoginManager = ThirdLoginManager.getInstance();
            // The token request is keyed by the digestHex of the device id bytes; the next line
            // reads whatever integrityToken ThirdLoginManager holds once this call returns.
            thirdLoginManager.requestIntegrityToken(
                    thirdLoginManager.activity,
                    AppSignatureUtils.digestHex(NeoUtils.getDeviceId(thirdLoginManager.activity).getBytes()));
            params.put("integtiryToken", thirdLoginManager.integrityToken);

            String paramsJson = NeoUtils.mapToJsonString(params);
            String key = SdkConfig.getInstance().getAesKey().replaceAll("\r\n|\r|\n", "");
            String iv = SdkConfig.getInstance().getAesIv().replaceAll("\r\n|\r|\n", "");
            String requestData = NeoUtils.encryptAesBase64Oneline(paramsJson, key, iv).replaceAll("\r\n|\r|\n", "");
            String sign = NeoUtils.rsaEncrypt(iv + key, SdkConfig.getInstance().getRsaPublicKey()).replaceAll("\r\n|\r|\n", "");

            Map<String, Object> urlParams = new HashMap<>();
            urlParams.put("opId", SdkConfig.getInstance().getOpId());
            urlParams.put("gameId", SdkConfig.getInstance().getGameId());
            urlParams.put("account", userInfo.getAccount());
            // Unlike the cancel call, serverId also goes in the plain form fields.
            urlParams.put("serverId", NeoManager.getInstance().getServerId());
            urlParams.put("data", requestData);

            String response = new HttpClient().post(ApiUrls.getCreateOrderUrl(), urlParams, requestData, sign);
            Logger.info("createHttp", "createHttp result:", response);
            JSONObject outerJson = new JSONObject(response);
            int code = outerJson.getInt("code");
            String msg = outerJson.getString("msg");
            if (code == 0) {
                // On code 0 the data field is decrypted with the same key and iv used for the
                // request, and only its orderId is used from it.
                String decodeData = outerJson.getString("data");
                String decodeResult = NeoUtils.decryptFromBase64(decodeData, key, iv).replaceAll("\r\n|\r|\n", "");
                Logger.info("createHttp", "createHttp info:", decodeResult);
                JSONObject orderData = new JSONObject(decodeResult);
                String orderId = orderData.getString("orderId");
                NeoUtils.noopLog("neosdk_pay_orderID", 0);
                // NotifyGoodsTask gets this task and the order id, and runOnUiThread moves that
                // work off the background thread.
                GooglePayManager.getActivity(manager).runOnUiThread(new NotifyGoodsTask(this, orderId));
            } else if (code == 118) {
                NeoUtils.showToastWithCode(GooglePayManager.getActivity(manager), msg, code);
                NeoUtils.noopLog("neosdk_pay_orderID", 1);
            } else if (code == 104) {
                NeoUtils.getServerTime(true);
                GooglePayManager.invokeCreateError(manager, code, "createHttp error code:" + code + " , msg" + msg, requestData, sign);
            } else if (code == 101) {
                GooglePayManager.invokeCreateError(manager, code, "createHttp error code:" + code + " , msg" + msg, requestData, sign);
            } else {
                manager.onProductListFail(code, msg, requestData, sign);
            }
        } catch (SocketTimeoutException e) {
            Logger.error("createHttp", "createHttp SocketTimeoutException:", e);
            GooglePayManager.invokeCreateError(manager, 1900001, "createHttp SocketTimeoutException:" + e.getMessage(), "", "");
        } catch (Exception e) {
            Logger.error("createHttp", "createHttp Exception:", e);
            GooglePayManager.invokeCreateError(manager, 1903004, "createHttp Exception:" + e.getMessage(), "", "");
            ApiLogReporter.reportException("pay", ApiUrls.getCreateOrderUrl(), e);
        }
    }
}
