/*
 * Fetches an order's details for the current activity's user: device parameters plus order id and
 * type are AES-encrypted as JSON, signed by RSA-encrypting the IV and key, and posted with the
 * account and order id. The result code then picks exactly one VerificationCallback method.
 */
package neo.sdk;

import android.app.Activity;

import java.util.HashMap;

import org.json.JSONObject;

import app.login.LoginManager;
import app.login.UserInfo;
import neo.sdk2.ApiUrls;
import neo.sdk2.NeoUtils;
import neo.sdk3.NeoManager;
import neo.util.Logger;
import config.SdkConfig;

public final class OrderInfoTask implements Runnable {

    public final String orderId;
    public final String orderType;
    public final VerificationCallback callback;

    public OrderInfoTask(String orderId, String orderType, VerificationCallback callback) {
        this.orderId = orderId;
        this.orderType = orderType;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            Activity activity = NeoManager.getInstance().getActivityInstance();
            UserInfo userInfo = LoginManager.getInstance().getUserInfo(activity);
            HashMap params = ParamBuilder.buildDeviceParams(activity);
            params.put("orderId", this.orderId);
            params.put("orderType", this.orderType);
            String jsonPayload = NeoUtils.mapToJsonString(params);
            String rawKey = SdkConfig.getInstance().getAesKey();
            String aesKey = rawKey.replaceAll("\r\n|\r|\n", "");
            String rawIv = SdkConfig.getInstance().getAesIv();
            String aesIv = rawIv.replaceAll("\r\n|\r|\n", "");
            String encrypted = NeoUtils.encryptAesBase64Oneline(jsonPayload, aesKey, aesIv);
            String cleanPayload = encrypted.replaceAll("\r\n|\r|\n", "");
            // The signature is the cleaned IV followed by the cleaned key, encrypted with the
            // configured RSA public key.
            String rsaKey = NeoUtils.rsaEncrypt(aesIv + aesKey, SdkConfig.getInstance().getRsaPublicKey());
            String signature = rsaKey.replaceAll("\r\n|\r|\n", "");
            HashMap requestBody = ParamBuilder.buildDataParams(cleanPayload);
            // userInfo must be non-null here; with none, getAccount throws and the catch calls
            // onCancel.
            requestBody.put("account", userInfo.getAccount());
            requestBody.put("orderId", this.orderId);
            // The encrypted payload and the signature are passed to HttpUtil separately from the
            // form map.
            String responseStr = HttpUtil.postFormSigned(ApiUrls.getOrderInfoUrl(), requestBody, cleanPayload, signature);
            JSONObject json = new JSONObject(responseStr);
            int code = json.getInt("code");
            // Code 0 passes the decrypted, single-line data to onCode; 802 or 141 call onRetry;
            // any other code, such as 5, calls onCancel.
            if (code == 0) {
                String encData = json.getString("data");
                String decrypted = NeoUtils.decryptFromBase64(encData, aesKey, aesIv);
                String result = decrypted.replaceAll("\r\n|\r|\n", "");
                this.callback.onCode(result);
            } else if (code != 802 && code != 141) {
                this.callback.onCancel();
            } else {
                this.callback.onRetry();
            }
        } catch (Exception e) {
            // Any exception from building, sending or parsing cancels and is reported to
            // ApiLogReporter with the order-info URL.
            Logger.error("pay", "getOrderInfo pay Exception:", e);
            this.callback.onCancel();
            ApiLogReporter.reportException("pay", ApiUrls.getOrderInfoUrl(), e);
        }
    }
}
