/*
 * Sends the encrypted init request. The user parameters become JSON, which is AES-encrypted with
 * the configured key and IV, while the IV followed by the key is RSA-encrypted with the configured
 * public key. Both go to the init URL, and a SessionData handles the reply. Any exception reports
 * init failure 1901002, is logged and is sent to ApiLogReporter.
 */
package neo.sdk;

import java.util.HashMap;

import config.SdkConfig;
import neo.sdk2.ApiUrls;
import neo.sdk2.NeoUtils;
import neo.util.Logger;

public final class InitRequestTask implements Runnable {
    public final ThirdLoginManager manager;

    public InitRequestTask(ThirdLoginManager thirdLoginManager) {
        this.manager = thirdLoginManager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            HashMap userParams = ParamBuilder.buildUserParams(this.manager.activity);
            userParams.put("isTest", this.manager.appKey);
            String json = NeoUtils.mapToJsonString(userParams);
            // Every line break is stripped from the key, the IV and both ciphertexts, so
            // multi-line config values or Base64 text stay on one line inside the request.
            String aesKey = SdkConfig.getInstance().getAesKey().replaceAll("\r\n|\r|\n", "");
            String aesIv = SdkConfig.getInstance().getAesIv().replaceAll("\r\n|\r|\n", "");
            String encryptedData = NeoUtils.encryptAesBase64Oneline(json, aesKey, aesIv).replaceAll("\r\n|\r|\n", "");
            String encryptedKey = NeoUtils.rsaEncrypt(aesIv + aesKey, SdkConfig.getInstance().getRsaPublicKey()).replaceAll("\r\n|\r|\n", "");
            HashMap dataParams = ParamBuilder.buildDataParams(encryptedData);
            HttpUtil.postAsync(ApiUrls.getIxdaTorInitUrl(), dataParams, encryptedKey, new SessionData(this, aesKey, aesIv, encryptedKey, encryptedData));
        } catch (Exception e) {
            Logger.error("init", "init Exception:", e);
            this.manager.onInitFailed(1901002, e.getLocalizedMessage());
            ApiLogReporter.reportException("init", ApiUrls.getIxdaTorInitUrl(), e);
        }
    }
}
