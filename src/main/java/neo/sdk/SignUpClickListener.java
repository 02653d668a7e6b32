/*
 * Handles the sign-up button of the login dialog: it checks the agreement box, debounces the tap,
 * reads and cleans the email and password, validates them and then starts the request through
 * LoginManager.verifyLogin. Each failed check shows a toast or shakes the agreement views and
 * sends nothing.
 */
package neo.sdk;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import app.login.LoginManager;
import neo.sdk2.LocalizedStrings;
import neo.sdk2.NeoUtils;
import neo.sdk2.ProgressDialogManager;
import neo.util.Logger;
import neo.util.ToastHelper;

public final class SignUpClickListener implements android.view.View.OnClickListener {
   public final LoginDialog form;

   public SignUpClickListener(LoginDialog loginDialog) {
      this.form = loginDialog;
   }

   public final void onClick(View view) {

      LoginDialog loginDialog = this.form;
      // Without agreement the check box and protocol text are shaken and the rest of the method is
      // skipped, since the next test reads the same flag.
      if (!loginDialog.agreeProtocol) {
         LoginViews.shakeText(this.form.agreeCheck);
         LoginViews.shakeText(this.form.protocolText);
      }

      LoginDialog currentDialog = this.form;
      if (currentDialog.agreeProtocol) {
         // Both events are recorded on each agreed click, before the debounce and validation run.
         NeoUtils.logEventSafe("dc_neo_sdk_new_login_method", 3, "reg");
         Logger.trackEvent("neosdk_register_success", "");

         if (!NeoUtils.isFastClick("tosignLogin", this.form.activity, true)) {
            loginDialog = this.form;
            
            // Trim and replace spaces in email input
            loginDialog.userId = loginDialog.emailInput.getText().toString().trim();
            loginDialog.userId = loginDialog.userId.replaceAll(" ", "");
            loginDialog = this.form;
            
            // Trim and replace spaces in password input
            loginDialog.password = loginDialog.passwordInput.getText().toString().trim();
            loginDialog.password = loginDialog.password.replaceAll(" ", "");
            
            // The filter only limits later typing to 20 characters; text already read can be
            // longer, hence the length check below.
            InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(20)};
            this.form.passwordInput.setFilters(filters);
            
            if (!TextUtils.isEmpty(this.form.userId) && !TextUtils.isEmpty(this.form.password)) {
               if (!NeoUtils.isEmailValid(this.form.userId)) {
                  ToastHelper.showToast(this.form.activity, "" + LocalizedStrings.getInstance().getString("Neo_not_neEmail"));
                  return;
               }

               // A password that is too short or has repeated characters gets the hint toast in
               // the else branch instead.
               if (!NeoUtils.isPasswordTooShort(this.form.password) && !NeoUtils.hasRepeatedChars(this.form.password)) {
                  // A 21-character password is refused here with a toast posted to the UI thread.
                  if (this.form.password.length() > 20) {
                     this.form.activity.runOnUiThread(new PasswordToastTask(this));
                     return;
                  }

                  // The progress dialog is shown before verifyLogin. If that call throws, it is
                  // closed with a toast.
                  ProgressDialogManager.getInstance().showProgressDialog(this.form.activity);
                  Logger.logTagged("setToLogin", "neo sign up:", this.form.userId);
                  // The verification code is cleaned the same way as the email and may be empty.
                  String verifyCode = this.form.verifyCodeInput.getText().toString().trim();
                  verifyCode = verifyCode.replaceAll(" ", "");

                  try {
                     LoginManager.getInstance().verifyLogin(false, this.form.userId, this.form.password, 0, "", verifyCode);
                  } catch (Exception e) {
                     Logger.logTagged("setToLogin", "neo sign is Exception:", e.getLocalizedMessage());
                     LoginManager.getInstance().showToast("1902001loginVerfiy Exception:" + e.getMessage());
                  }
               } else {
                  this.form.activity.runOnUiThread(new PasswordHintToast(this));
               }
            } else {
               ToastHelper.showToast(this.form.activity, "" + LocalizedStrings.getInstance().getString("Neo_account_null"));
            }
         }
      }
   }
}
