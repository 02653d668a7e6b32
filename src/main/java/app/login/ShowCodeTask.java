/*
 * Displays a verification-code image built from the codeUrl field of the JSON that LoginTask
 * passes on code 127. Phone login uses the NeoLoginDialog singleton, created on first use, and
 * skips user type 12 with a warning. Other logins use the LoginDialog singleton, whose captcha
 * image and input become visible only when a bitmap was produced. Any JSON error is logged instead
 * of thrown.
 */
package app.login;

import neo.sdk.LoginDialog;
import neo.sdk.NeoLoginDialog;
import neo.sdk.QrCodeUtil;
import neo.util.Logger;

import android.graphics.Bitmap;
import android.view.View;

import org.json.JSONObject;

public final class ShowCodeTask implements Runnable {
    public final LoginTask loginTask;
    public final String responseJson;

    public ShowCodeTask(LoginTask loginTask, String responseJson) {
        this.loginTask = loginTask;
        this.responseJson = responseJson;
    }

    /**
     * Shows the verification code image returned by the server.
     */
    @Override
    public final void run() {
        try {
            JSONObject json = new JSONObject(this.responseJson);

            if (this.loginTask.isPhoneLogin) {
                // Phone login flow
                if (this.loginTask.userType == 12) {
                    Logger.warn("mini not has phone login");
                    return;
                }

                if (NeoLoginDialog.instance == null) {
                    NeoLoginDialog.instance = new NeoLoginDialog();
                }

                // The bitmap goes to showVerifyCode without the null check used on the other path.
                Bitmap bitmap = QrCodeUtil.decodeBitmap(json.getString("codeUrl"));
                NeoLoginDialog.instance.showVerifyCode(bitmap);
                return;
            }

            // Otherwise show the code in the login dialog
            if (LoginDialog.instance == null) {
                LoginDialog.instance = new LoginDialog();
            }

            LoginDialog dialog = LoginDialog.instance;
            Bitmap bitmap = QrCodeUtil.decodeBitmap(json.getString("codeUrl"));

            // A null bitmap leaves both views as they were and only logs.
            if (bitmap != null) {
                dialog.captchaImage.setImageBitmap(bitmap);
                dialog.verifyCodeInput.setVisibility(View.VISIBLE);
                dialog.captchaImage.setVisibility(View.VISIBLE);
                return;
            }

            Logger.info("setCodeLayout", "Error getting verification code!", "");
            return;
        } catch (Exception e) {
            Logger.error("loginVerfiy", "showCodeView:", e);
        }
    }
}
