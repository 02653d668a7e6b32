/*
 * Shows the shared LoginDialog2 singleton after logging a trace entry, on the activity given at
 * construction or, when that is null, on the manager's activity.
 */
package app.login;

import neo.sdk.LoginDialog2;

import android.app.Activity;

import neo.util.Logger;

public final class OpenLoginDialogTask implements Runnable {
    public final LoginManager loginManager;
    public final Activity activity;

    public OpenLoginDialogTask(LoginManager loginManager, Activity activity) {
        this.loginManager = loginManager;
        this.activity = activity;
    }

    /**
     * Opens the login dialog, falling back to the manager's activity.
     */
    @Override
    public final void run() {
        Logger.trace("openLoginView", "openLoginView NeoLoginDialog\uff01", "");
        if (this.activity == null) {
            LoginDialog2.getInstance().show(this.loginManager.activity);
        } else {
            LoginDialog2.getInstance().show(this.activity);
        }
    }
}
