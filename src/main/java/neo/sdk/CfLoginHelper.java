/*
 * Each call queues one Runnable on TaskRunner. The Runnable builds the AES-encrypted, RSA-signed
 * parameters, posts them with the username outside the ciphertext, and routes the reply by its
 * code. The progress dialog is dismissed in finally on every outcome, including exceptions.
 */
package neo.sdk;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

import config.SdkConfig;
import neo.net.HttpClient;
import neo.sdk2.ApiUrls;
import neo.sdk2.NeoUtils;
import neo.sdk2.ProgressDialogManager;
import neo.util.Logger;
import neo.util.TaskRunner;
import neo.util.ToastHelper;

/**
 * Asks the server to send the MFA dialog's phone or e-mail code (send-message-by-verify-login),
 * off the main thread. codeType is "1" phone or "2" e-mail. The check value is a Turnstile token
 * when ThirdLoginManager.turnstile, otherwise the image code. Results come back on the main
 * thread: 0 and 127 (with the new code image) to callback, 118 (the login has expired) to
 * logoutCallback, other codes as a toast.
 */
public final class CfLoginHelper {
    public static CfLoginHelper instance;

    public final void sendVerifyCode(final Context context, final String userId, final String token, final String codeType,
            final String checkValue, final CfTokenCallback callback, final LogoutCallback logoutCallback) {
        TaskRunner.runAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap params = ParamBuilder.buildBaseParams(context);
                    // The timestamp comes from NeoUtils.getServerTime(false) and goes inside the
                    // encrypted payload, with the username and token.
                    params.put("timestamp", NeoUtils.getServerTime(false));
                    params.put("username", userId);
                    params.put("googleToken", token);
                    params.put("verifyType", codeType);
                    // The turnstile switch, which DelayedInitTask sets after login, picks the
                    // field name that carries checkValue; the value itself is passed as given.
                    if (ThirdLoginManager.getInstance().turnstile) {
                        params.put("cfToken", checkValue);
                    } else {
                        params.put("imageCode", checkValue);
                    }
                    String key = SdkConfig.getInstance().getAesKey().replaceAll("\r\n|\r|\n", "");
                    String iv = SdkConfig.getInstance().getAesIv().replaceAll("\r\n|\r|\n", "");
                    String data = NeoUtils.encryptAesBase64Oneline(NeoUtils.mapToJsonString(params), key, iv)
                            .replaceAll("\r\n|\r|\n", "");
                    // The signature is the RSA encryption of the IV followed by the key, in the
                    // same order as BindEmailTask.
                    String sign = NeoUtils.rsaEncrypt(iv + key, SdkConfig.getInstance().getRsaPublicKey())
                            .replaceAll("\r\n|\r|\n", "");
                    HashMap body = ParamBuilder.buildDataParams(data);
                    body.put("username", userId);
                    String response = new HttpClient().post(ApiUrls.getVerifyLoginMessageUrl(), body, data, sign);
                    Logger.info("verifyLoginMessage", "verifyLoginMessage result:", response);
                    JSONObject json = new JSONObject(response);
                    final int code = json.getInt("code");
                    final String msg = json.optString("msg");
                    // Routing examples: code 0 gives callback (0, msg); 127 with data holding
                    // codeUrl u gives callback (127, u); 118 sends msg to logoutCallback; 5 gives
                    // only a toast.
                    if (code == 0) {
                        TaskRunner.runOnMain(new Runnable() {
                            public void run() {
                                callback.onResult(code, msg);
                            }
                        });
                    } else if (code == 127) {
                        // data is a JSON string nested in the reply, so it is parsed a second
                        // time; a missing codeUrl yields an empty string.
                        final String codeUrl = new JSONObject(json.getString("data")).optString("codeUrl");
                        TaskRunner.runOnMain(new Runnable() {
                            public void run() {
                                callback.onResult(code, codeUrl);
                            }
                        });
                    } else if (code == 118) {
                        TaskRunner.runOnMain(new Runnable() {
                            public void run() {
                                logoutCallback.onResult(msg);
                            }
                        });
                    } else {
                        ToastHelper.show(context, msg);
                    }
                } catch (Exception e) {
                    // Network, parse or encryption failures are only logged and reported; neither
                    // callback is invoked.
                    Logger.error("verifyLoginMessage", "verifyLoginMessage Exception:", e);
                    ApiLogReporter.reportException("login", ApiUrls.getVerifyLoginMessageUrl(), e);
                } finally {
                    // Runs after every outcome, success or failure, so the progress dialog does
                    // not stay up after this request.
                    ProgressDialogManager.getInstance().dismissProgressDialog();
                }
            }
        });
    }
}
