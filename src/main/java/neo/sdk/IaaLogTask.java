/*
 * Reports an order to the save-IAP-record endpoint from a background runnable. Config, signature,
 * device, time and account fields are gathered into a map, serialized to JSON and AES-encrypted
 * with a key and IV taken from SdkConfig. The IV and key are then joined and RSA-encrypted, and
 * both results are posted with orderId and account also sent as plain form fields. A zero response
 * code is only logged, and every failure ends in the catch with a log line.
 */
package neo.sdk;

import android.app.Activity;

import java.util.HashMap;

import org.json.JSONObject;

import app.login.LoginManager;
import app.login.UserInfo;
import config.SdkConfig;
import neo.sdk2.ApiUrls;
import neo.sdk2.NeoUtils;
import neo.util.Logger;

/**
 * 上报 IAA 订单日志
 */
public final class IaaLogTask implements Runnable {

    public final Activity activity;
    public final String orderId;

    public IaaLogTask(Activity activity, String orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        try {
            long time = NeoUtils.getServerTime(false);
            UserInfo userInfo = LoginManager.getInstance().getUserInfo(activity);

            HashMap<String, Object> dataMap = new HashMap<>();
            dataMap.put("opId", SdkConfig.getInstance().getOpId());
            dataMap.put("gameId", SdkConfig.getInstance().getGameId());
            dataMap.put("hashValue", AppSignatureUtils.getSignatureHash(activity));
            dataMap.put("md5Value", AppSignatureUtils.getSignatureMd5(activity));
            dataMap.put("sdkVersion", SdkConfig.getInstance().getSdkVersion());
            dataMap.put("sdkResourceVersion", SdkConfig.getInstance().getSdkResourceVersion());
            dataMap.put("deviceId", NeoUtils.getDeviceId(activity));
            dataMap.put("timestamp", time);
            dataMap.put("orderId", orderId);
            // If getUserInfo returns null, this line throws and the task ends in the catch without
            // posting.
            dataMap.put("account", userInfo.getAccount());
            String jsonString = NeoUtils.mapToJsonString(dataMap);
            // Line breaks are stripped from the key, IV and ciphertext so that each value is sent
            // as a single line.
            String secretKey = SdkConfig.getInstance().getAppSecret().replaceAll("\r\n|\r|\n", "");
            String iv = SdkConfig.getInstance().getAppId().replaceAll("\r\n|\r|\n", "");
            String encryptData = NeoUtils.encryptAesBase64Oneline(jsonString, secretKey, iv).replaceAll("\r\n|\r|\n", "");

            // 对 iv 与 secretKey 拼接后的内容加密
            String words = iv + secretKey;
            // The two AES inputs are joined IV first, then key, before RSA encryption with
            // SdkConfig's RSA key.
            String base64str = NeoUtils.rsaEncrypt(words, SdkConfig.getInstance().getRsaKey()).replaceAll("\r\n|\r|\n", "");

            HashMap<String, String> params = ParamBuilder.buildDataParams(encryptData);
            params.put("orderId", orderId);
            params.put("account", userInfo.getAccount());
            // The form params go with both the AES ciphertext and the RSA-encrypted IV and key.
            String rsp = HttpUtil.postFormSigned(ApiUrls.getSaveIapRecordUrl(), params, encryptData, base64str);
            Logger.d("logIaa", "logIaa result:", rsp);
            JSONObject json = new JSONObject(rsp);
            int code = json.getInt("code");
            int type = json.getInt("type");
            String msg = json.getString("msg");
            // A non-zero code is not logged, retried or reported; a response missing code, type or
            // msg throws into the catch.
            if (code == 0) {
                Logger.i("logIaa result ok:");
            }
        } catch (Exception ex) {
            Logger.e("superLogin", "superLogin Exception:", ex);
        }
    }
}
