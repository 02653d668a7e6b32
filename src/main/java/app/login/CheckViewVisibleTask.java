/*
 * Refreshes the verification image of the current login dialog, but only while that image is on
 * screen. The owner's isPhoneLogin flag picks either NeoLoginDialog's verifyCodeImage or
 * LoginDialog's captchaImage. When the chosen view is visible, a RefreshCodeTask is started off
 * this thread with the login manager's activity and the same flag.
 */
package app.login;

import neo.sdk.LoginDialog;
import neo.sdk.NeoLoginDialog;
import neo.sdk.RefreshCodeTask;
import neo.util.TaskRunner;

import android.view.View;

public final class CheckViewVisibleTask implements Runnable {
    public final LoginTask owner;

    public CheckViewVisibleTask(LoginTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.isPhoneLogin) {
            // The dialog singleton is created here if none exists, so the field read below never
            // goes through a null instance. The image view itself may still be null, and the check
            // below then skips the refresh.
            if (NeoLoginDialog.instance == null) {
                NeoLoginDialog.instance = new NeoLoginDialog();
            }
            View verifyCodeImage = NeoLoginDialog.instance.verifyCodeImage;
            if (verifyCodeImage != null && verifyCodeImage.getVisibility() == View.VISIBLE) {
                TaskRunner.runAsync(new RefreshCodeTask(owner.loginManager.activity, owner.isPhoneLogin));
                return;
            }
        } else {
            if (LoginDialog.instance == null) {
                LoginDialog.instance = new LoginDialog();
            }
            View captchaImage = LoginDialog.instance.captchaImage;
            if (captchaImage != null && captchaImage.getVisibility() == View.VISIBLE) {
                TaskRunner.runAsync(new RefreshCodeTask(owner.loginManager.activity, owner.isPhoneLogin));
            }
        }
    }
}
