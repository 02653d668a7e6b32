/*
 * Reads both fields trimmed and checks them before any work, so blank or space-only input never
 * starts a login. On valid input it hands the username, password, extra text, the AlertDialog and
 * the pay dialog to SuperLoginTask through TaskRunner and returns at once. Nothing blocks further
 * taps, so each tap starts its own task.
 */
package neo.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import neo.util.TaskRunner;
import neo.util.ToastHelper;

/**
 * Confirm of the super-login dialog (SdkHelper.showLoginDialog): with both fields filled it starts
 * SuperLoginTask in the background; the dialogs stay open until that login succeeds
 * (DismissTask2). Empty fields only get a toast.
 */
public final class LoginClickListener implements View.OnClickListener {
    public final EditText emailInput;
    public final EditText passwordInput;
    public final Activity activity;
    public final AlertDialog dialog;
    public final Button confirmButton;
    public final String extra;
    public final NeoPayDialog payDialog;

    public LoginClickListener(EditText emailInput, EditText passwordInput, Activity activity, AlertDialog dialog, Button confirmButton, String extra, NeoPayDialog payDialog) {
        this.emailInput = emailInput;
        this.passwordInput = passwordInput;
        this.activity = activity;
        this.dialog = dialog;
        this.confirmButton = confirmButton;
        this.extra = extra;
        this.payDialog = payDialog;
    }

    @Override
    public final void onClick(View v) {
        String username = emailInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            // The toast text is a fixed literal that does not come from LocalizedStrings, and the
            // dialog stays open for another try.
            ToastHelper.show(activity, "\u8bf7\u8f93\u5165\u90ae\u7bb1\u548c\u5bc6\u7801");
            return;
        }
        TaskRunner.execute(new SuperLoginTask(activity, username, password, extra, dialog, payDialog));
    }
}
