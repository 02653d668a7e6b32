/*
 * Starts sending a verification code from the sign-up dialog. It requires the protocol checkbox to
 * be checked and reads the account and password fields. It then shows either the turnstile check
 * or an image code dialog, each with a callback that continues the request.
 */
package neo.sdk;

import android.text.TextUtils;
import android.view.View;

import app.login.LoginManager;
import neo.sdk2.LocalizedStrings;
import neo.sdk2.NeoUtils;
import neo.util.Logger;
import neo.util.ToastHelper;

public final class PhoneRefreshClickListener implements View.OnClickListener {
    public final SignUpDialog dialog;

    public PhoneRefreshClickListener(SignUpDialog signUpDialog) {
        this.dialog = signUpDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // An unchecked protocol box shakes the checkbox and its text as a hint, and the next
        // condition then stops the click.
        if (!this.dialog.protocolChecked) {
            LoginViews.shakeText(this.dialog.protocolCheckView);
            LoginViews.shakeText(this.dialog.protocolText);
        }
        // Fast repeat clicks under the "send-message" key are ignored.
        if (this.dialog.protocolChecked && !NeoUtils.isFastClick("send-message", this.dialog.activity, false)) {
            Logger.info("Click refresh。。。。。。");
            Logger.info("setPhoneRefresh get phoneId");
            // The account id comes from the email field, and spaces are removed everywhere rather
            // than just trimmed, e.g. " a b " becomes "ab".
            this.dialog.userId = this.dialog.emailField.getText().toString().trim().replaceAll(" ", "");
            this.dialog.password = this.dialog.passwordField.getText().toString().trim().replaceAll(" ", "");
            if (TextUtils.isEmpty(this.dialog.userId) || TextUtils.isEmpty(this.dialog.password)) {
                ToastHelper.show(this.dialog.activity, "" + LocalizedStrings.getInstance().getString("Neo_account_null"));
            } else if (ThirdLoginManager.getInstance().turnstile) {
                LoginManager.getInstance().showCloudflareDialog(this.dialog.activity, new PhoneCodeSendCallback(this));
            } else {
                ImageCodeDialog imageCodeDialog = new ImageCodeDialog(this.dialog.activity);
                imageCodeDialog.setListener(new LoginCallback(this, imageCodeDialog));
                imageCodeDialog.show();
            }
        }
    }
}
