/*
 * Requests a bind-email verification code. Device parameters, the email and either a Cloudflare
 * token or an image code are serialised, AES-encrypted and posted with an RSA-encrypted IV+key
 * string as signature. The reply's code then selects a posted success runnable, a toast or a
 * callback with the reply's data, and the shared progress dialog is dismissed on every exit path.
 */
package neo.sdk;

import android.app.Activity;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.json.JSONObject;

import app.login.LoginManager;
import app.login.UserInfo;
import config.SdkConfig;
import neo.net.HttpClient;
import neo.sdk2.ApiUrls;
import neo.sdk2.NeoUtils;
import neo.sdk2.ProgressDialogManager;
import neo.util.Logger;
import neo.util.TaskRunner;

/**
 * 绑定邮箱验证码发送任务
 * 发送绑定邮箱的验证码请求
 */
public final class BindCodeTask implements Runnable {

    public final Activity activity;
    public final ResultCallback callback;
    public final String email;
    public final String code;

    public BindCodeTask(Activity activity, JsonResultCallback callback, String email, String userCode) {
        this.activity = activity;
        this.callback = callback;
        this.email = email;
        this.code = userCode;
    }

    @Override
    public final void run() {
        JSONObject json;
        int msgCode;
        int processType;
        String msg;

        try {
            UserInfo userInfo = LoginManager.getInstance().getUserInfo(activity);

            // A zero server time stops the request before any network work and reports 1902006
            // through the callback instead.
            if (NeoUtils.getServerTime(false) != 0L) {
                HashMap params = ParamBuilder.buildDeviceParams(activity);
                params.put("secureEmail", email);

                // This matches BindClickListener. With turnstile, code is a Cloudflare token;
                // otherwise it is an image code.
                if (ThirdLoginManager.getInstance().turnstile) {
                    params.put("cfToken", code);
                } else {
                    params.put("imageCode", code);
                }

                // Line breaks are stripped from the key, the IV and the Base64 cipher text so each
                // of them stays a single line.
                String data = NeoUtils.mapToJsonString(params);

                String key = SdkConfig.getInstance().getAesKey().replaceAll("\r\n|\r|\n", "");
                String secret = SdkConfig.getInstance().getAesIv().replaceAll("\r\n|\r|\n", "");

                data = NeoUtils.encryptAesBase64Oneline(data, key, secret).replaceAll("\r\n|\r|\n", "");

                // The IV comes first and the key second in the string that is RSA-encrypted into
                // the sign argument of the post.
                String keyPair = secret + key;

                String publicKey = SdkConfig.getInstance().getRsaPublicKey();

                String sign = NeoUtils.rsaEncrypt(keyPair, publicKey).replaceAll("\r\n|\r|\n", "");

                // The header map starts from the encrypted data and adds the account and email as
                // plain text.
                HashMap headers = ParamBuilder.buildDataParams(data);
                headers.put("account", userInfo.getAccount());
                headers.put("secureEmail", email);

                HttpClient client = new HttpClient();
                String response = client.post(ApiUrls.getSendCodeUrl(), headers, data, sign);

                Logger.report("bindCodeHttp", "bindCode result:", response);
                // code, type and msg are all read with throwing getters, so a reply missing any of
                // them lands in the generic catch even when code is 0.
                json = new JSONObject(response);
                msgCode = json.getInt("code");
                processType = json.getInt("type");
                msg = json.getString("msg");

                if (msgCode == 0) {

                    TaskRunner.post(new MessageCallbackRunnable(this, msg, msgCode));

                } else {
                    // Codes 118 and 127 are handled before type is looked at; any other non-zero
                    // code shows a toast only when type is 1, and otherwise does nothing.
                    if (msgCode == 118) {

                        NeoUtils.showToastWithCode(activity, msg, msgCode);

                    } else if (msgCode == 127) {

                        String responseData = json.getString("data");

                        callback.onResult(msgCode, responseData);

                    } else if (processType == 1) {

                        NeoUtils.showToastWithCode(activity, msg, msgCode);

                    }
                }

                // This return and the one below still run the finally block.
                return;

            }
            callback.onResult(1902006, "bindCodeHttp timeStamp error:getTimestamp is null");
            return;

        } catch (SocketTimeoutException e) {
            // A timeout is only logged: no callback and no exception report, unlike the generic
            // catch below.
            Logger.logException("bindCodeHttp", "bindCodeHttp SocketTimeoutException:", e);

        } catch (Exception e) {
            Logger.logException("bindCodeHttp", "bindCodeHttp Exception:", e);
            ApiLogReporter.reportException("Bind", ApiUrls.getSendCodeUrl(), e);

        } finally {
            ProgressDialogManager.getInstance().dismissProgressDialog();
        }

    }
}
