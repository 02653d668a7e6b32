/*
 * Sign-up button handler for SignUpDialog. If the protocol box is unticked, it only shakes the box
 * and its text. Otherwise it logs analytics, ignores fast repeat taps and reads email, password
 * and email code with every space removed. It then checks in order: both fields filled, email
 * valid, code present, password rules, length at most 20. Only input that passes every check shows
 * the progress dialog and calls LoginManager.verifyLoginFull; the first failed check shows a toast
 * and ends the handler.
 */
package neo.sdk;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import app.login.LoginManager;
import neo.util.Logger;
import neo.util.ToastHelper;
import neo.sdk2.LocalizedStrings;
import neo.sdk2.ProgressDialogManager;
import neo.sdk2.NeoUtils;

public final class RegisterClickListener implements View.OnClickListener {
    public final SignUpDialog owner;

    public RegisterClickListener(SignUpDialog regDialog) {
        this.owner = regDialog;
    }

    @Override
    public final void onClick(View v) {
        if (!owner.protocolChecked) {
            LoginViews.shakeText(owner.protocolCheckView);
            LoginViews.shakeText(owner.protocolText);
        }

        if (owner.protocolChecked) {
            // Both events are logged before the fast-click check, so a rejected repeat tap is
            // still counted.
            NeoUtils.logEventSafe("dc_neo_sdk_new_login_method", 3, "reg");
            Logger.logEvent("neosdk_register_success", "");
            if (NeoUtils.isFastClick("tosignLogin", owner.activity, true)) {
                return;
            }

            owner.userId = owner.emailField.getText().toString().trim().replaceAll(" ", "");
            owner.password = owner.passwordField.getText().toString().trim().replaceAll(" ", "");
            String emailCode = owner.codeField.getText().toString().trim().replaceAll(" ", "");


            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(20);
            // The 20-character filter is put on the field only after its text is read, so the
            // current input can still be longer; the length check below catches that.
            owner.passwordField.setFilters(filterArray);
            if (!TextUtils.isEmpty(owner.userId) && !TextUtils.isEmpty(owner.password)) {
                if (NeoUtils.isEmailValid(owner.userId)) {
                    if (TextUtils.isEmpty(emailCode)) {
                        ToastHelper.show(owner.activity, "" + LocalizedStrings.getInstance().getString("Neo_code_null"));
                    } else if (NeoUtils.isPasswordTooShort(owner.password) || NeoUtils.hasRepeatedChars(owner.password)) {
                        owner.activity.runOnUiThread(new ToastRunnable2(this));
                    } else if (owner.password.length() > 20) {
                        owner.activity.runOnUiThread(new ToastRunnable(this));
                    } else {
                        ProgressDialogManager.getInstance().showProgressDialog(owner.activity);
                        Logger.logDetail("setToLogin", "acme sign up:", owner.userId);
                        // An exception from verifyLoginFull closes the progress dialog with a toast.
                        try {
                            LoginManager.getInstance().verifyLoginFull(false, false, owner.userId, owner.password, 0, "","",  0,"", emailCode);
                        } catch (Exception e) {
                            Logger.logDetail("setToLogin", "acme sign is Exception:", e.getLocalizedMessage());
                            LoginManager.getInstance().showToast("1902001loginVerfiy Exception:" + e.getMessage());
                        }
                    }
                } else {
                    ToastHelper.show(owner.activity,  ""+ LocalizedStrings.getInstance().getString("Neo_not_neEmail"));
                }
            } else {
                ToastHelper.show(owner.activity, "" + LocalizedStrings.getInstance().getString("Neo_account_null"));
            }
        }
    }
}
