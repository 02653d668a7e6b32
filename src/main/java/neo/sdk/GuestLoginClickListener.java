/*
 * Starts a guest login on tap. Unless the tap repeats too quickly, it shows a progress dialog,
 * logs a "guest" login-method event, and asks LoginManager to verify a login identified by the
 * device ID.
 */
package neo.sdk;

import android.app.Activity;
import android.view.View;

import app.login.LoginManager;
import neo.sdk2.NeoUtils;
import neo.sdk2.ProgressDialogManager;
import neo.util.Logger;

public final class GuestLoginClickListener implements View.OnClickListener {
    public final LoginDialog2 owner;

    public GuestLoginClickListener(LoginDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (!NeoUtils.isFastClick("guest", this.owner.activity, true)) {
            ProgressDialogManager.getInstance().showProgressDialog(this.owner.activity);
            NeoUtils.logEventSafe("dc_neo_sdk_new_login_method", 1, "guest");
            try {
                Activity activity = this.owner.activity;
                LoginManager.getInstance().verifyLogin(true, NeoUtils.getDeviceId(activity), "", 5, "", "");
            } catch (Exception e) {
                Logger.info("guest user is Exception:" + e.getLocalizedMessage());
            }
        }
    }
}
