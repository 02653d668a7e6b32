/*
 * Fetches a QR code image on a background task and hands it to a callback. Device parameters are
 * serialized to JSON and AES-encrypted with a key and IV from SdkConfig, and the joined IV and key
 * are RSA-encrypted. Both results go to the refresh-code endpoint. A success response carries the
 * image as Base64 in data.codeUrl, which decodeBitmap turns into a Bitmap.
 */
package neo.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.util.HashMap;

import org.json.JSONObject;

import neo.net.HttpClient;
import neo.sdk2.ApiUrls;
import neo.sdk2.NeoUtils;
import config.SdkConfig;
import neo.util.Logger;
import neo.util.TaskRunner;

public abstract class QrCodeUtil {

    public static Bitmap decodeBitmap(String base64Data) {
        // Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
        // returns null for bytes that are not an image.
        byte[] data = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static void refreshQrCode(final Context context, final ValueCallback2 callback) {
        TaskRunner.execute(() -> {
            try {
                String jsonString = NeoUtils.mapToJsonString(ParamBuilder.buildDeviceParams(context));
                String secretKey = SdkConfig.getInstance().getAppSecret().replaceAll("\r\n|\r|\n", "");
                String iv = SdkConfig.getInstance().getAppId().replaceAll("\r\n|\r|\n", "");
                String encryptData = NeoUtils.encryptAesBase64Oneline(jsonString, secretKey, iv).replaceAll("\r\n|\r|\n", "");

                // 对 iv 与 secretKey 拼接后的内容加密
                String words = iv + secretKey;
                String base64str = NeoUtils.rsaEncrypt(words, SdkConfig.getInstance().getRsaKey()).replaceAll("\r\n|\r|\n", "");

                HashMap<String, String> params = ParamBuilder.buildDataParams(encryptData);
                String rsp = new HttpClient().postSigned(ApiUrls.getRefreshCodeUrl(), params, encryptData, base64str);
                JSONObject json = new JSONObject(rsp);
                int code = json.getInt("code");
                String msg = json.getString("msg");
                // A non-zero code, an empty codeUrl or a null bitmap all end without calling the
                // callback.
                if (code == 0) {
                    JSONObject dataJson = json.getJSONObject("data");
                    String codeUrl = dataJson.getString("codeUrl");
                    Logger.d("refreshCode", "codeUrl:", codeUrl);
                    if (!TextUtils.isEmpty(codeUrl)) {
                        Bitmap bitmap = decodeBitmap(codeUrl);
                        if (bitmap != null) {
                            // The callback is reached only through TaskRunner.postToMain, never
                            // directly from the worker.
                            TaskRunner.postToMain(() -> callback.onResult(bitmap));
                        }
                    }
                }
            } catch (Exception e) {
                // Errors, a throwing decode included, are printed and reported under "account"
                // with the endpoint URL; the callback is not called.
                e.printStackTrace();
                ApiLogReporter.reportException("account", ApiUrls.getRefreshCodeUrl(), e);
            }
        });
    }
}
