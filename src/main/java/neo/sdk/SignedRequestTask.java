/*
 * Sends a download record: device parameters plus the numeric record id become JSON, are
 * AES-encrypted with two configured keys and posted as a form, with an RSA-encrypted copy of those
 * keys as "sign". The call is queued on the shared OkHttp client and its reply goes to
 * DownloadCallback2; any exception while building it is reported as -201.
 */
package neo.sdk;

import android.content.Context;
import java.util.HashMap;
import java.util.Iterator;
import okhttp3.FormBody;
import okhttp3.Request;
import neo.sdk2.ApiUrls;
import neo.sdk2.NeoUtils;
import neo.util.Logger;
import config.SdkConfig;

public final class SignedRequestTask implements Runnable {
   public final Context context;
   public final String recordId;
   public final String extraData;

   public SignedRequestTask(Context context, String recordId, String extraData) {
      this.context = context;
      this.recordId = recordId;
      this.extraData = extraData;
   }

   public final void run() {
      try {
          HashMap payload = ParamBuilder.buildDeviceParams(context);
          // A non-numeric recordId throws here and ends in the -201 report.
          payload.put("recordId", Integer.parseInt(this.recordId));
          String jsonPayload = NeoUtils.mapToJsonString(payload);

          String symmetricKey = SdkConfig.getInstance().getSymmetricKey();
          // Every CR, LF and CRLF is stripped from the keys and encoded outputs, so each value
          // stays on one line in the form fields and headers.
          symmetricKey = symmetricKey.replaceAll("\r\n|\r|\n", "");
          String logKey = SdkConfig.getInstance().getLogKey();
          logKey = logKey.replaceAll("\r\n|\r|\n", "");

          String encryptedPayload = NeoUtils.encryptAesBase64Oneline(jsonPayload, symmetricKey, logKey);
          encryptedPayload = encryptedPayload.replaceAll("\r\n|\r|\n", "");

          // The log key comes first, then the symmetric key, before RSA encryption with the
          // configured public key.
          String unsignedData = logKey + symmetricKey;
          String signature = NeoUtils.rsaEncrypt(unsignedData, SdkConfig.getInstance().getPublicKey());
          signature = signature.replaceAll("\r\n|\r|\n", "");

          HashMap requestBody = ParamBuilder.buildDataParams(encryptedPayload);
          requestBody.put("sign", signature);

          Logger.debug("data:" + encryptedPayload);
          Logger.debug("sign:" + signature);

          FormBody.Builder formBuilder = new FormBody.Builder();
          Iterator keys = requestBody.keySet().iterator();
          while (keys.hasNext()) {
             String key = (String) keys.next();
             Object value = requestBody.get(key);
             String stringValue = "";
             // Null values are sent as empty strings, others by string conversion, so 5 becomes
             // "5".
             if (value != null) {
                stringValue = "" + value;
             }
             formBuilder.add(key, stringValue);
          }

          // The User-Agent is removed before it is added, so exactly one value is sent: the
          // default WebView agent, escaped by HttpUtil.getUserAgent.
          Request request = new Request.Builder().url(ApiUrls.getDownloadRecordUrl())
                .headers(HttpUtil.buildHeaders(signature))
                .removeHeader("User-Agent")
                .addHeader("User-Agent", HttpUtil.getUserAgent())
                .post(formBuilder.build())
                .build();

          // enqueue returns at once, so failures of the network call reach the callback, not the
          // catch below.
          HttpClientHolder.client.newCall(request).enqueue(new DownloadCallback2(this));
      } catch (Exception e) {
         HttpClientHolder.notifyError(-201, e.getMessage());
      }

   }
}
