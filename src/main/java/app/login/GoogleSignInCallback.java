/*
 * Receives the outcome of a Google sign-in. On failure it logs the message, shows it as a toast
 * and reports -1 with empty strings to the listener. On success it passes the first string of the
 * result pair as the open id into the manager's bind flow, with the stored activity, user type and
 * listener.
 */
package app.login;

import neo.sdk.EventCallback;
import neo.sdk.ResultListener;
import neo.sdk.StringPair2;

import android.app.Activity;

import neo.util.Logger;
import neo.util.ToastHelper;

public final class GoogleSignInCallback implements ResultListener {
    public final EventCallback listener;
    public final LoginManager loginManager;
    public final Activity activity;
    public final int userType;

    public GoogleSignInCallback(
            LoginManager loginManager,
            Activity activity,
            int userType,
            EventCallback listener) {
        this.loginManager = loginManager;
        this.activity = activity;
        this.userType = userType;
        this.listener = listener;
    }

    /**
     * Called when Google sign-in fails.
     */
    @Override
    public final void onToken(String errorMsg) {
        String logMsg = "google sign in failed: " + errorMsg;
        Logger.debug(logMsg);

        ToastHelper.show(this.activity, errorMsg);
        this.listener.onCallback(-1, "", "");
    }

    @Override
    public final void onResult(StringPair2 result) {
        this.loginManager.startBindFlow(this.activity, this.userType, result.first, this.listener);
    }
}
