/*
 * Runnable that performs a super login with a username and password. It builds a map of ids, app
 * signature hashes, versions, device id, server time and the credentials, turns it into JSON and
 * encrypts it with the configured key and IV. The IV followed by the key goes through rsaEncrypt
 * as the sign, and both are posted. On code 0 the decrypted data is merged with extra through
 * SdkHelper.deliverInitResult and DismissTask2 is posted to the UI thread. On any other code, a
 * type 1 reply shows its msg as a toast with the code.
 */
package neo.sdk;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.HashMap;

import org.json.JSONObject;

import neo.sdk2.ApiUrls;
import neo.sdk2.NeoUtils;
import config.SdkConfig;
import neo.util.Logger;

public final class SuperLoginTask implements Runnable {
   public final Activity activity;
   public final String username;
   public final String password;
   public final String extra;
   public final AlertDialog dialog;
   public final NeoPayDialog payDialog;

   public SuperLoginTask(Activity activity, String username, String password, String extra, AlertDialog dialog, NeoPayDialog payDialog) {
      this.activity = activity;
      this.username = username;
      this.password = password;
      this.extra = extra;
      this.dialog = dialog;
      this.payDialog = payDialog;
   }

   public final void run() {
      try {
         long timestamp = NeoUtils.getServerTime(false);
         HashMap params = new HashMap();
         params.put("opId", SdkConfig.getInstance().getOpId());
         params.put("gameId", SdkConfig.getInstance().getGameId());
         params.put("hashValue", AppSignatureUtils.getSignatureHash(this.activity));
         params.put("md5Value", AppSignatureUtils.getSignatureMd5(this.activity));
         params.put("sdkVersion", SdkConfig.getInstance().getSdkVersion());
         params.put("sdkResourceVersion", SdkConfig.getInstance().getSdkResourceVersion());
         params.put("deviceId", NeoUtils.getDeviceId(this.activity));
         params.put("timestamp", timestamp);
         params.put("username", this.username);
         params.put("password", this.password);
         String data = NeoUtils.mapToJsonString(params);
         String key = SdkConfig.getInstance().getEncryptKey().replaceAll("\r\n|\r|\n", "");
         String iv = SdkConfig.getInstance().getEncryptIv().replaceAll("\r\n|\r|\n", "");
         // Here data is encrypted before the sign is made, the reverse of NeoCoinFetcher. Neither
         // step uses the other's output, so the order does not change the result.
         data = NeoUtils.encryptAesBase64Oneline(data, key, iv).replaceAll("\r\n|\r|\n", "");
         StringBuilder signSource = new StringBuilder();
         signSource.append(iv);
         signSource.append(key);
         String sign = NeoUtils.rsaEncrypt(signSource.toString(), SdkConfig.getInstance().getPublicKey()).replaceAll("\r\n|\r|\n", "");
         // The body repeats the ids and versions in plain form next to data, and the username and
         // password appear only inside the encrypted data.
         HashMap body = new HashMap();
         body.put("opId", SdkConfig.getInstance().getOpId());
         body.put("gameId", SdkConfig.getInstance().getGameId());
         body.put("data", data);
         body.put("sdkVersion", SdkConfig.getInstance().getSdkVersion());
         body.put("sdkResourceVersion", SdkConfig.getInstance().getSdkResourceVersion());
         String response = HttpUtil.postFormSigned(ApiUrls.getSuperLoginUrl(), body, data, sign);
         Logger.infoWithTag("superLogin", "superLogin result:", response);
         JSONObject json = new JSONObject(response);
         // code, type and msg are all read before branching. A reply missing any of them throws
         // and is only logged, even when its code is 0.
         int code = json.getInt("code");
         int type = json.getInt("type");
         // response is reused to hold the server's msg for the toast.
         response = json.getString("msg");
         if (code == 0) {
            data = NeoUtils.decryptFromBase64(json.getString("data"), key, iv).replaceAll("\r\n|\r|\n", "");
            Logger.infoWithTag("superLogin", "superLogin result info:", data);
            // The decrypted reply is passed as info and extra as initResult, so fields of the
            // reply override matching fields of extra.
            SdkHelper.deliverInitResult(this.activity, data, this.extra);
            this.activity.runOnUiThread(new DismissTask2(this));
            return;
         }

         if (type == 1) {
            NeoUtils.showToastWithCode(this.activity, response, code);
         }
      } catch (Exception e) {
         Logger.errorWithException("superLogin", "superLogin Exception:", e);
      }
   }
}
