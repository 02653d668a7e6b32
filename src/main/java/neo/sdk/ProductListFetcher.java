/*
 * run() builds device parameters and AES-encrypts them as Base64 with the configured key and IV.
 * It RSA-encrypts the IV plus key with the public key as the sign and posts both as a signed form.
 * The reply's data field is decrypted with the same key and IV. A failure at any step, including a
 * non-JSON reply or a missing code, lands in the catch, which logs and reports the exception.
 */
package neo.sdk;

import java.util.HashMap;

import org.json.JSONObject;

import config.SdkConfig;
import neo.sdk2.ApiUrls;
import neo.sdk2.NeoUtils;
import neo.util.Logger;
import neo.sdk3.NeoManager;
import neo.util.TaskRunner;

/**
 * Fetches the rewarded-ad product list (SdkHelper.fetchIaaProductList, background) from
 * /v3/mini-sdk/iaa-product-list. On code 0 the decrypted list goes, on the main thread, through
 * LogAndNotifyTask to the ad config and to the callback; any other answer is only logged.
 */
public final class ProductListFetcher implements Runnable {
    public final StringCallback2 callback;

    public ProductListFetcher(StringCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            String data = NeoUtils.mapToJsonString(ParamBuilder.buildDeviceParams(NeoManager.getInstance().getActivityInstance()));
            // Line breaks are stripped from key, IV, ciphertext and sign so each travels as one
            // line.
            String key = SdkConfig.getInstance().getEncryptKey().replaceAll("\r\n|\r|\n", "");
            String iv = SdkConfig.getInstance().getEncryptIv().replaceAll("\r\n|\r|\n", "");
            data = NeoUtils.encryptAesBase64Oneline(data, key, iv).replaceAll("\r\n|\r|\n", "");
            String sign = NeoUtils.rsaEncrypt(iv + key, SdkConfig.getInstance().getPublicKey()).replaceAll("\r\n|\r|\n", "");
            HashMap body = ParamBuilder.buildDataParams(data);
            String response = HttpUtil.postFormSigned(ApiUrls.getIapProductListUrl(), body, data, sign);
            Logger.infoWithTag("getIAAProductList", "getIAAProductList result:", response);
            JSONObject json = new JSONObject(response);
            if (json.getInt("code") == 0) {
                // Decryption happens here on the background thread; only the notification is
                // posted.
                String list = NeoUtils.decryptFromBase64(json.getString("data"), key, iv).replaceAll("\r\n|\r|\n", "");
                // With no callback the list is decrypted but not delivered.
                if (callback != null) {
                    TaskRunner.post(new LogAndNotifyTask(this, list));
                }
            } else {
                // The error report gets the URL, sign, encrypted body and raw reply.
                ApiLogReporter.reportApiErrorNoCode(ApiUrls.getIapProductListUrl(), sign, data, response);
            }
        } catch (Exception e) {
            Logger.errorWithException("getIAAProductList", "getIAAProductList Exception:", e);
            ApiLogReporter.reportException("iaa", ApiUrls.getIapProductListUrl(), e);
        }
    }
}
