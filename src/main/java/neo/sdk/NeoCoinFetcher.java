/*
 * Background task that asks the server for the coin balance and passes the decrypted reply to a
 * callback on the main thread. Device parameters are turned into JSON and encrypted with
 * encryptAesBase64Oneline using the configured key and IV. The IV followed by the key is passed
 * through rsaEncrypt with the public key to make the sign. Both are posted, and only a reply with
 * code 0 has its data field decrypted and delivered. Every other code and every exception ends
 * without calling the callback.
 */
package neo.sdk;

import android.app.Activity;
import android.content.Context;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.json.JSONObject;

import neo.sdk2.ApiUrls;
import neo.sdk2.NeoUtils;
import config.SdkConfig;
import neo.util.Logger;
import neo.util.TaskRunner;
import neo.net.HttpClient;

public final class NeoCoinFetcher implements Runnable {
   public final Context context;
   public final ValueCallback2 callback;

   public NeoCoinFetcher(Activity activity, ValueCallback2 callback) {
      this.context = activity;
      this.callback = callback;
   }

   public final void run() {
      try {
         String data = NeoUtils.mapToJsonString(ParamBuilder.buildDeviceParams(this.context));
         // Line breaks are stripped from the key, the IV and each encoded value so each stays a
         // single-line string when joined or sent.
         String key = SdkConfig.getInstance().getEncryptKey().replaceAll("\r\n|\r|\n", "");
         String iv = SdkConfig.getInstance().getEncryptIv().replaceAll("\r\n|\r|\n", "");
         StringBuilder signSource = new StringBuilder();
         signSource.append(iv);
         signSource.append(key);
         String sign = NeoUtils.rsaEncrypt(signSource.toString(), SdkConfig.getInstance().getPublicKey()).replaceAll("\r\n|\r|\n", "");
         // data is rebound from the plain JSON to its encrypted form, and only this encrypted form
         // is posted.
         data = NeoUtils.encryptAesBase64Oneline(data, key, iv).replaceAll("\r\n|\r|\n", "");
         HashMap params = ParamBuilder.buildDataParams(data);
         String response = new HttpClient().post(ApiUrls.getNeoCoinBalanceUrl(), params, data, sign);
         JSONObject json = new JSONObject(response);
         int code = json.getInt("code");
         if (code == 0) {
            Logger.infoWithTag("getNeoCoin", "getNeoCoin result onSuccess!", "");
            response = NeoUtils.decryptFromBase64(json.getString("data"), key, iv).replaceAll("\r\n|\r|\n", "");
            if (this.callback != null) {
               // The callback is posted through TaskRunner.runOnMainThread rather than called
               // directly. With no callback the decrypted reply is still logged.
               TaskRunner.runOnMainThread(new CallbackRunnable(this, response));
            }

            Logger.infoWithTag("getNeoCoin", "getNeoCoin result onSuccess!", response);
         } else {
            // failures while reading the error fields are only printed
            try {
               int type = json.getInt("type");
               json.getInt("repeat");
               if (type == 1) {
                  json.getString("code");
                  json.getString("msg");
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      } catch (SocketTimeoutException e) {
         Logger.errorWithException("getNeoCoin", "getNeoCoin SocketTimeoutException:", e);
      } catch (Exception e) {
         Logger.errorWithException("getNeoCoin", "getNeoCoin Exception:", e);
         ApiLogReporter.reportException("pay", ApiUrls.getNeoCoinBalanceUrl(), e);
      }

   }
}
