/*
 * Validates the email login form and starts an account login. After a fast-click check it strips
 * every space from the entered email and password and stores them on the dialog. It rejects empty
 * fields, an invalid email, or an empty verification code while that field is visible, each with a
 * localized toast. Valid input shows a progress dialog, logs a login-method event and calls
 * verifyLogin with the MFA code.
 */
package neo.sdk;

import android.text.TextUtils;
import android.view.View;

import app.login.LoginManager;
import neo.sdk2.LocalizedStrings;
import neo.sdk2.NeoUtils;
import neo.sdk2.ProgressDialogManager;
import neo.util.Logger;
import neo.util.ToastHelper;

/**
 * 登录按钮点击监听
 */
public final class NeoLoginClickListener implements View.OnClickListener {

    public final NeoLoginDialog owner;

    public NeoLoginClickListener(NeoLoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (NeoUtils.isFastClick("toneoLogin", owner.activity, true)) {
            return;
        }

        owner.userId = owner.emailInput.getText().toString().trim().replaceAll(" ", "");
        owner.password = owner.passwordInput.getText().toString().trim().replaceAll(" ", "");

        if (TextUtils.isEmpty(owner.userId) || TextUtils.isEmpty(owner.password)) {
            ToastHelper.show(owner.activity, String.format("%s", LocalizedStrings.getInstance().getString("Neo_account_null")));
            return;
        } else if (!NeoUtils.isEmailValid(owner.userId)) {
            ToastHelper.show(owner.activity, String.format("%s", LocalizedStrings.getInstance().getString("Neo_not_neEmail")));
            return;
        } else if (owner.verifyCodeInput.getVisibility() == View.VISIBLE && TextUtils.isEmpty(owner.verifyCodeInput.getText().toString())) {
            ToastHelper.show(owner.activity, String.format("%s", LocalizedStrings.getInstance().getString("Neo_code_null")));
            return;
        }

        ProgressDialogManager.getInstance().showProgressDialog(owner.activity);
        Logger.d("setNeoLogin", "neo login:", owner.userId);

        // The code is read whether or not its field is visible and passed to verifyLogin with
        // spaces removed.
        String mfaCode = owner.verifyCodeInput.getText().toString().trim().replaceAll(" ", "");
        NeoUtils.logEventSafe("dc_neo_sdk_new_login_method", 2, "account");

        try {
            LoginManager.getInstance().verifyLogin(true, owner.userId, owner.password, 0, "", mfaCode);
        } catch (Exception e) {
            Logger.w("setNeoLogin", "neo login user is Exception:", e.getLocalizedMessage());
        }
    }
}
