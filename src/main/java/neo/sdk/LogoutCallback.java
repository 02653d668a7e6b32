package neo.sdk;

import android.app.Dialog;

import app.login.LoginManager;
import neo.util.Logger;

public final class LogoutCallback implements ValueCallback2 {
    public final SettingsDialog owner;
    public final ImageCodeDialog dialog;

    public LogoutCallback(SettingsDialog owner, ImageCodeDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onResult(Object obj) {
        // The cast is outside the try, so a result that is not a String throws to the caller.
        String result = (String) obj;

        // Closes the code dialog if present and then the MFA dialog, then opens the login view.
        // Failures are logged.
        try {
            Dialog codeDialog = this.dialog;
            if (codeDialog != null) {
                codeDialog.dismiss();
            }

            this.owner.dismiss();
            LoginManager.getInstance().showLoginView(this.owner.getOwnerActivity());
        } catch (Exception e) {
            Logger.error("logout Exception:", e);
        }

    }
}
