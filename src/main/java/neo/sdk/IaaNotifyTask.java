/*
 * Runs as a Runnable. It builds the device params, adds the order id and the logged-in account
 * (empty when no user is stored), and turns the map into JSON. It AES-encrypts that JSON with the
 * configured key and iv, then RSA-encrypts the iv followed by the key with the public key to form
 * the sign. HttpUtil.postFormSigned sends the encrypted data with orderId and account also in
 * clear, and the reply is only logged or reported.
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
 * Tells the server that the rewarded-ad order was delivered (SdkHelper.notifyIaaOrder): posts the
 * order and account, encrypted and signed, to /v3/mini-sdk/mini-video-incentive-notify.
 */
public final class IaaNotifyTask implements Runnable {
    public final Activity activity;
    public final String orderId;

    public IaaNotifyTask(Activity activity, String orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    public final void run() {
        try {
            HashMap params = ParamBuilder.buildDeviceParams(activity);
            params.put("orderId", orderId);
            UserInfo userInfo = LoginManager.getInstance().getUserInfo(activity);
            String account = userInfo == null ? "" : userInfo.getAccount();
            params.put("account", account);
            String data = NeoUtils.mapToJsonString(params);
            // Line breaks are stripped from the key, the iv, the ciphertext and the sign so each
            // travels as one single-line value.
            String key = SdkConfig.getInstance().getEncryptKey().replaceAll("\r\n|\r|\n", "");
            String iv = SdkConfig.getInstance().getEncryptIv().replaceAll("\r\n|\r|\n", "");
            data = NeoUtils.encryptAesBase64Oneline(data, key, iv).replaceAll("\r\n|\r|\n", "");
            String sign = NeoUtils.rsaEncrypt(iv + key, SdkConfig.getInstance().getPublicKey()).replaceAll("\r\n|\r|\n", "");
            HashMap body = ParamBuilder.buildDataParams(data);
            body.put("orderId", orderId);
            body.put("account", account);
            String response = HttpUtil.postFormSigned(ApiUrls.getMiniVideoIncentiveNotifyUrl(), body, data, sign);
            Logger.infoWithTag("getIAANotify", "getIAANotify result:", response);
            JSONObject json = new JSONObject(response);
            // A reply whose code is not 0 is reported with the sign, the data and the raw reply. A
            // reply with no code field makes getInt throw and ends in the catch instead.
            if (json.getInt("code") != 0) {
                ApiLogReporter.reportApiErrorNoCode(ApiUrls.getMiniVideoIncentiveNotifyUrl(), sign, data, response);
            }
        } catch (Exception e) {
            Logger.errorWithException("getIAANotify", "getIAANotify Exception:", e);
            ApiLogReporter.reportException("iaa", ApiUrls.getMiniVideoIncentiveNotifyUrl(), e);
        }
    }
}
