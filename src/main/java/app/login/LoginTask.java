/*
 * Performs one account login request and dispatches on the server's result code. Request fields,
 * any pending challenge token, the captcha and email codes and an integrity token are serialized,
 * AES-encrypted and signed like the bind requests. They are posted to the sign-in URL for phone
 * login or the sign-up URL otherwise. Code 0 leads to ThirdLoginManager.handleLogin, or to the
 * manager's web dialog when Google verification is requested. Codes 101, 104, 750 and 762 end
 * quietly, and every other code goes to onLoginFail, with 127 first triggering a challenge or a
 * code display.
 */
package app.login;

import clock.ClockUtil;
import config.SdkConfig;
import neo.net.HttpClient;
import neo.sdk.ApiLogReporter;
import neo.sdk.AppSignatureUtils;
import neo.sdk.LoginDialog2;
import neo.sdk.ParamBuilder;
import neo.sdk.ThirdLoginManager;
import neo.sdk2.ApiUrls;
import neo.sdk2.LocalizedStrings;
import neo.sdk2.NeoUtils;
import neo.sdk2.ProgressDialogManager;
import neo.util.Logger;
import neo.util.TaskRunner;
import neo.util.ToastHelper;

import android.app.Activity;
import android.text.TextUtils;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class LoginTask implements Runnable {
    /**
     * Sent as username; for userType 2 it is also sent as thirdOpenId and passed to handleLogin.
     */
    public final String account;
    public final LoginManager loginManager;
    public final String code;
    public final int userType;
    public final String email;
    public final String phoneCode;
    public final String password;
    public final String emailCode;
    public final boolean rememberAccount;
    /**
     * Selects the endpoint and is passed on to handleLogin, onLoginFail and ShowCodeTask.
     */
    public final boolean isPhoneLogin;

    public LoginTask(LoginManager loginManager, boolean isPhoneLoginFlag,
                     String accountIdOrPhone, int userType, String password,
                     String phoneCode, String emailOrIdentifier, String code,
                     String emailCode, boolean rememberAccount) {
        this.loginManager = loginManager;
        this.isPhoneLogin = isPhoneLoginFlag;
        this.account = accountIdOrPhone;
        this.userType = userType;
        this.password = password;
        this.phoneCode = phoneCode;
        this.email = emailOrIdentifier;
        this.code = code;
        this.emailCode = emailCode;
        this.rememberAccount = rememberAccount;
    }

    /**
     * Sends the encrypted login request and handles the server's result code.
     */
    @Override
    public final void run() {
        String apiUrl = null;
        try {
            if (this.isPhoneLogin) {
                apiUrl = ApiUrls.getSignInUrl();
            } else {
                apiUrl = ApiUrls.getSignUpUrl();
            }
            // Timestamp from getServerTime(false); code 104 later calls getServerTime(true) before
            // returning.
            long serverTime = NeoUtils.getServerTime(false);

            HashMap<String, Object> params = ParamBuilder.buildBaseParams(this.loginManager.activity);
            params.put("timestamp", serverTime);
            params.put("username", this.account);
            if (this.userType == 2) {
                params.put("thirdOpenId", this.account);
            }
            params.put("password", this.password);
            params.put("userType", this.userType);
            params.put("phoneCode", this.phoneCode);
            params.put("email", this.email);
            params.put("mobile", "");

            // The Cloudflare token is sent as cfToken and is cleared once any response parses.
            // That keeps one token from going into the next attempt.
            if (!TextUtils.isEmpty(LoginManager.cfToken)) {
                params.put("cfToken", LoginManager.cfToken);
            }
            // code is always present, as an empty string when absent, while emailCode is added
            // only when non-empty.
            if (!TextUtils.isEmpty(this.code)) {
                params.put("code", this.code);
            } else {
                params.put("code", "");
            }
            if (!TextUtils.isEmpty(this.emailCode)) {
                params.put("emailCode", this.emailCode);
            }

            ThirdLoginManager tlm = ThirdLoginManager.getInstance();
            Activity act = tlm.activity;
            // The device id is hashed with digestHex and passed to requestIntegrityToken;
            // integrityToken is read right after that call returns, so the value sent is whatever
            // the field holds at that moment.
            String deviceHash = AppSignatureUtils.digestHex(
                    NeoUtils.getDeviceId(act).getBytes());
            tlm.requestIntegrityToken(act, deviceHash);

            params.put("integtiryToken", tlm.integrityToken);

            String paramsJson = NeoUtils.mapToJsonString(params);
            String appKey = SdkConfig.getInstance().getAppKey().replaceAll("\r\n|\r|\n", "");
            String appSecret = SdkConfig.getInstance().getAppSecret().replaceAll("\r\n|\r|\n", "");
            String encryptedBody = NeoUtils.encryptAesBase64Oneline(paramsJson, appKey, appSecret)
                    .replaceAll("\r\n|\r|\n", "");

            String hmacSource = appSecret + appKey;
            String signature = NeoUtils.rsaEncrypt(hmacSource, SdkConfig.getInstance().getPublicKey())
                    .replaceAll("\r\n|\r|\n", "");

            // username, email, userType and phoneCode also travel as plain form fields beside the
            // encrypted body, and data is set to the ciphertext explicitly.
            HashMap<String, Object> formParams = ParamBuilder.buildDataParams(encryptedBody);
            formParams.put("username", this.account);
            formParams.put("email", this.email);
            formParams.put("userType", this.userType);
            formParams.put("phoneCode", this.phoneCode);
            formParams.put("data", encryptedBody);

            HttpClient client = new HttpClient();
            String responseJson = client.post(apiUrl, formParams, encryptedBody, signature);
            Logger.info("loginVerfiy", "loginVerfiy result:", responseJson);

            JSONObject root = new JSONObject(responseJson);
            int resultCode = root.getInt("code");
            // type is read only to require it: a missing code, type, msg or data throws
            // JSONException and reaches the generic catch before cfToken is cleared.
            root.getInt("type");
            String msg = root.getString("msg");
            String dataField = root.getString("data");
            LoginManager.cfToken = "";

            if (resultCode == 0) {
                ClockUtil.update();
                String decrypted = NeoUtils
                        .decryptFromBase64(dataField, appKey, appSecret)
                        .replaceAll("\r\n|\r|\n", "");
                // The progress dialog is closed before parsing, so it is already gone if the
                // decrypted text is not a valid map.
                ProgressDialogManager.getInstance().dismissProgressDialog();

                Map resultMap;
                try {
                    resultMap = NeoUtils.jsonStringToMap(decrypted);
                } catch (Exception e) {
                    // On a bad map the user sees the network-error toast, showToast gets the
                    // ciphertext plus signature, the error is reported and the task ends without
                    // handleLogin or onLoginFail.
                    e.printStackTrace();
                    ToastHelper.show(this.loginManager.activity,
                            LocalizedStrings.getInstance().getString("Neo_NetworkError"));
                    this.loginManager.showToast(encryptedBody + signature);
                    ApiLogReporter.reportException("login", apiUrl, e);
                    return;
                }

                boolean googleVerify = false;
                String googleToken;
                try {
                    // googleVerify is true only for the String "1"; an Integer 1 compares unequal
                    // and counts as false. If the cast below fails, googleVerify keeps the value
                    // already set and googleToken becomes null.
                    googleVerify = "1".equals(resultMap.get("googleVerify"));
                    googleToken = (String) resultMap.get("googleToken");
                } catch (Exception e) {
                    e.printStackTrace();
                    googleToken = null;
                }

                if (!googleVerify) {
                    // The account goes to handleLogin only for userType 2; other types pass null.
                    if (this.userType == 2) {
                        ThirdLoginManager.getInstance().handleLogin(
                                decrypted, this.isPhoneLogin, this.rememberAccount, this.account);
                    } else {
                        ThirdLoginManager.getInstance().handleLogin(
                                decrypted, this.isPhoneLogin, this.rememberAccount, null);
                    }
                    return;
                }
                // The login dialog is dismissed before the web dialog opens with the account,
                // password, Google token and whichever secure contacts were read.
                LoginDialog2.getInstance().dismiss();
                String securePhone = null;
                // Each secure field is read in its own try, so a non-String value nulls only that
                // field.
                try {
                    securePhone = (String) resultMap.get("securePhone");
                } catch (Exception ignored) {}
                String secureEmail = null;
                try {
                    secureEmail = (String) resultMap.get("secureEmail");
                } catch (Exception ignored) {}
                String secureMfa = null;
                try {
                    secureMfa = (String) resultMap.get("secureMfa");
                } catch (Exception ignored) {}
                this.loginManager.showWebDialog(this.account, this.password, googleToken, securePhone, secureEmail, secureMfa);
                return;
            }

            // 101, 104, 750 and 762 return without onLoginFail; 104 first refreshes the server
            // time with getServerTime(true).
            if (resultCode == 101) {
                return;
            }
            if (resultCode == 104) {
                NeoUtils.getServerTime(true);
                return;
            }
            if (resultCode == 750 || resultCode == 762) {
                return;
            }
            // Code 127 shows the challenge dialog when the turnstile flag is set, otherwise a code
            // view, and then still falls through to onLoginFail.
            if (resultCode == 127) {
                if (ThirdLoginManager.getInstance().turnstile) {
                    LoginManager.showCloudflareDialog(this.loginManager.activity, new OpenIdCallback(this));
                } else {
                    // Failures while showing the code are ignored; the failure callback still runs
                    try {
                        // A data field longer than three characters is handed to ShowCodeTask as
                        // JSON; for example "{}" has length 2 and goes to CheckViewVisibleTask
                        // instead.
                        if (dataField.length() > 3) {
                            TaskRunner.runOnUiThread(new ShowCodeTask(this, dataField));
                        } else {
                            TaskRunner.runOnUiThread(new CheckViewVisibleTask(this));
                            Logger.info("loginVerfiy", "to showCodeView getCodeVisib! Actively refresh the verification code!", "");
                        }
                    } catch (Exception ignored) {}
                }
            }
            // Reached by every code except 0, 101, 104, 750 and 762, and given the ciphertext and
            // signature.
            this.loginManager.onLoginFail(resultCode, msg, encryptedBody, signature, this.isPhoneLogin);
        } catch (SocketTimeoutException ste) {
            // A timeout closes the progress dialog and shows the 1900001-prefixed poor-network
            // text. The generic catch below closes it through showToast.
            Logger.error("loginVerfiy", "loginVerfiy SocketTimeoutException:", ste);
            ProgressDialogManager.getInstance().dismissProgressDialog();
            this.loginManager.showToast(
                    "1900001"
                            + LocalizedStrings.getInstance().getString("Neo_poor_network"));
        } catch (Exception e) {
            Logger.error("loginVerfiy", "loginVerfiy Exception:", e);
            this.loginManager.showToast("1902001loginVerfiy Exception:" + e.getMessage());
            // The error is reported against the sign-in or sign-up URL chosen by the same flag as
            // the request.
            String errApi = LoginTask.this.isPhoneLogin
                    ? ApiUrls.getSignInUrl()
                    : ApiUrls.getSignUpUrl();
            ApiLogReporter.reportException("login", errApi, e);
        }
    }
}
