/*
 * Handles the confirm tap of the email-binding dialog. It drops rapid repeat taps, then reads the
 * email, password and code fields from the owning BindEmailDialog and checks them, showing a toast
 * for each empty field. If all pass, it shows the progress dialog and hands the values to
 * BindHelper.bindEmail, together with a DismissOnResultListener that wraps this listener.
 */
package neo.sdk;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import neo.util.Logger;
import neo.util.ToastHelper;
import neo.sdk2.LocalizedStrings;
import neo.sdk2.NeoUtils;
import neo.sdk2.ProgressDialogManager;

public final class BindClickListener2 implements View.OnClickListener {
    public final BindEmailDialog owner;
    public final Dialog dialog;

    public BindClickListener2(final BindEmailDialog owner, final Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        // The fast-click check under the "toneobind" key comes first, so a double tap cannot start
        // two bind requests.
        if (NeoUtils.isFastClick("toneobind", this.owner.activity, true)) {
            return;
        }
        final String email = this.owner.emailField.getText().toString().trim().replaceAll(" ", "");
        final String password = this.owner.passwordField.getText().toString().trim().replaceAll(" ", "");
        final String code = this.owner.checkCodeField.getText().toString().trim().replaceAll(" ", "");
        // validateEmail belongs to the dialog, so any feedback for a bad address comes from there;
        // this method only stops.
        if (!this.owner.validateEmail(email)) {
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastHelper.show(this.owner.activity, "" + LocalizedStrings.getInstance().getString("Neo_account_null"));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastHelper.show(this.owner.activity, "" + LocalizedStrings.getInstance().getString("Neo_code_null"));
            return;
        }
        // The progress dialog goes up before the request starts. On the offline path,
        // BindHelper.onBindFailed dismisses it again.
        ProgressDialogManager.getInstance().showProgressDialog(this.owner.activity);
        Logger.logInfo("setNeoBind", "neo bind:", email);
        NeoUtils.logEventSafe("dc_neo_sdk_new_bind_method", 2, "account");
        try {
            BindHelper.bindEmail(this.owner.activity, email, password, code, new DismissOnResultListener(this));
        }
        catch (Exception ex) {
            // An exception while starting the bind is only logged and is not rethrown to the click
            // handler.
            Logger.logError("setNeobind", "neo bind user is Exception:", ex.getLocalizedMessage());
        }
    }
}
