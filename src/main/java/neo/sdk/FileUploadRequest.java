/*
 * Builds and sends a multipart upload of one file, together with an AES-encrypted JSON block of
 * timestamp, account, server and device identifiers and an RSA-encrypted copy of the AES IV and
 * key as the sign field. It posts through the shared HttpClientHolder.client, which FileUploadTask
 * creates before queuing this runnable, and hands the response to S3UploadCallback.
 */
package neo.sdk;

import android.content.Context;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import app.login.LoginManager;
import app.login.UserInfo;
import neo.sdk2.ApiUrls;
import neo.sdk2.NeoUtils;
import neo.sdk3.NeoManager;
import listener.UpdateListener;
import config.SdkConfig;

public final class FileUploadRequest implements Runnable {

    public final Context context;
    public final File file;
    public final UpdateListener callback;

    public FileUploadRequest(Context context, File file, UpdateListener callback) {
        this.context = context;
        this.file = file;
        this.callback = callback;
    }

    @Override
    public final void run() {
        HashMap map = new HashMap();
        map.put("timestamp", NeoUtils.getServerTime(false));
        UserInfo userInfo = LoginManager.getInstance().getUserInfo(this.context);
        // Account and serverId are sent only for a logged-in user; otherwise the payload holds
        // just timestamp and deviceId.
        if (userInfo != null) {
            map.put("account", userInfo.getAccount());
            map.put("serverId", NeoManager.getInstance().getServerId());
        }
        map.put("deviceId", NeoUtils.getDeviceId(this.context));
        String jsonString = NeoUtils.mapToJsonString(map);
        String aesKey = SdkConfig.getInstance().getAesKey();
        // Line breaks are stripped from the key, the IV and the Base64 outputs so each travels as
        // a single-line form value.
        String keyClean = aesKey.replaceAll("\r\n|\r|\n", "");
        String ivClean = SdkConfig.getInstance().getAesIv().replaceAll("\r\n|\r|\n", "");
        String encrypted = NeoUtils.encryptAesBase64Oneline(jsonString, keyClean, ivClean).replaceAll("\r\n|\r|\n", "");
        String signKey = null;
        try {
            // The sign value is the cleaned IV followed by the cleaned key, encrypted with the
            // configured RSA public key.
            signKey = NeoUtils.rsaEncrypt(ivClean + keyClean, SdkConfig.getInstance().getRsaPublicKey()).replaceAll("\r\n|\r|\n", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        String encodedName = "";
        String fileName = this.file.getName();
        // A null or empty name leaves encodedName as ""; otherwise it is URL-encoded as UTF-8, so
        // "a b.zip" becomes "a+b.zip".
        if (fileName != null && !fileName.equals("")) {
            try {
                encodedName = URLEncoder.encode(new String(fileName.getBytes(), "UTF-8"), "UTF-8");
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), this.file.getAbsoluteFile());
        multipartBuilder.addFormDataPart("files[]", encodedName, fileBody).addFormDataPart("gameId", SdkConfig.getInstance().getGameId()).addFormDataPart("opId", SdkConfig.getInstance().getOpId()).addFormDataPart("sdkVersion", SdkConfig.getInstance().getSdkVersion()).addFormDataPart("sdkResourceVersion", SdkConfig.getInstance().getSdkResourceVersion()).addFormDataPart("sign", signKey).addFormDataPart("data", encrypted);
        RequestBody body = multipartBuilder.build();
        Request request = new Request.Builder().url(ApiUrls.getUploadObjUrl()).post(body).build();
        // enqueue is asynchronous, so run returns before the upload finishes.
        HttpClientHolder.client.newCall(request).enqueue(new S3UploadCallback(this));
    }
}
