/*
 * Runnable for a background thread that builds the device parameters plus account, e-mail,
 * password and code. It encrypts them as JSON with the configured AES key and IV, signs them with
 * the RSA-encrypted IV and key, posts the form and parses the JSON reply. Code 0 updates
 * NeoManager's channel name, then shows a toast and calls the listener on the main thread. Other
 * codes go to BindHelper, a toast, and the listener with an empty e-mail. Exceptions reach only
 * the log and BindHelper, so the listener is not called for them.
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
import neo.sdk2.LocalizedStrings;
import neo.sdk2.NeoUtils;
import neo.sdk3.NeoManager;
import neo.util.Logger;
import neo.util.TaskRunner;
import neo.util.ToastHelper;

/**
 * Binds the e-mail to the logged-in account with the code sent to it, encrypted and signed the
 * way BindCodeTask sends the code request. On success the e-mail becomes the bound e-mail that the
 * account panel shows. The listener hears the result code on the main thread.
 */
public final class BindEmailTask implements Runnable {

    public final Activity activity;
    public final String email;
    public final String password;
    public final String code;
    public final EventCallback listener;

    public BindEmailTask(Activity activity, String email, String password, String code, DismissOnResultListener listener) {
        this.activity = activity;
        this.email = email;
        this.password = password;
        this.code = code;
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            UserInfo userInfo = LoginManager.getInstance().getUserInfo(activity);
            HashMap params = ParamBuilder.buildDeviceParams(activity);
            params.put("account", userInfo.getAccount());
            params.put("email", email);
            params.put("password", password);
            params.put("code", code);
            // Every kind of newline is removed from the key, IV, data and sign, so each one
            // travels as a single line.
            String key = SdkConfig.getInstance().getAesKey().replaceAll("\r\n|\r|\n", "");
            String iv = SdkConfig.getInstance().getAesIv().replaceAll("\r\n|\r|\n", "");
            String data = NeoUtils.encryptAesBase64Oneline(NeoUtils.mapToJsonString(params), key, iv).replaceAll("\r\n|\r|\n", "");
            // The IV comes first, then the key, as in BindCodeTask.
            String sign = NeoUtils.rsaEncrypt(iv + key, SdkConfig.getInstance().getRsaPublicKey()).replaceAll("\r\n|\r|\n", "");
            // The form carries the encrypted data plus the account in plain form, outside the
            // ciphertext.
            HashMap form = ParamBuilder.buildDataParams(data);
            form.put("account", userInfo.getAccount());
            String response = new HttpClient().post(ApiUrls.getBindEmailUrl(), form, data, sign);
            Logger.report("bindEmail", "bindEmail result:", response);
            JSONObject json = new JSONObject(response);
            // getInt throws when the reply has no numeric code, and that lands in the generic
            // catch below.
            final int resultCode = json.getInt("code");
            final String msg = json.optString("msg");
            // For example, a reply with code 0 and msg "ok" sets the channel name to the e-mail
            // and later reports (0, "ok", email).
            if (resultCode == 0) {
                NeoManager.getInstance().setChannelName(email);
                TaskRunner.runOnMain(new Runnable() {
                    public void run() {
                        ToastHelper.show(activity, LocalizedStrings.getInstance().getString("Neo_Bind_Success"));
                        listener.onCallback(0, msg, email);
                    }
                });
                // Returning here keeps the failure path below from also running.
                return;
            }
            BindHelper.onBindFailed(resultCode, msg);
            NeoUtils.showToastWithCode(activity, msg, resultCode);
            TaskRunner.runOnMain(new Runnable() {
                public void run() {
                    listener.onCallback(resultCode, msg, "");
                }
            });
        } catch (SocketTimeoutException e) {
            // A timeout is reported with the localized poor-network text; other errors are also
            // sent to ApiLogReporter along with the URL.
            Logger.logException("bindEmail", "bindEmail SocketTimeoutException:", e);
            BindHelper.onBindFailed(-1, LocalizedStrings.getInstance().getString("Neo_poor_network"));
        } catch (Exception e) {
            Logger.logException("bindEmail", "bindEmail Exception:", e);
            ApiLogReporter.reportException("Bind", ApiUrls.getBindEmailUrl(), e);
            BindHelper.onBindFailed(-1, e.getLocalizedMessage());
        }
    }
}
