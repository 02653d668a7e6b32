package app.login;

import callback.SuccessListener;

import neo.util.ToastHelper;

/**
 * Success stores the Cloudflare token in LoginManager.cfToken; errors are shown as a toast.
 */
public final class OpenIdCallback implements SuccessListener {
    public final LoginTask verifyTask;

    public OpenIdCallback(LoginTask verifyTask) {
        this.verifyTask = verifyTask;
    }

    @Override
    public final void onError(int code, String msg) {
        ToastHelper.show(verifyTask.loginManager.activity, msg);
    }

    @Override
    public final void onSuccess(String token) {
        LoginManager.cfToken = token;
    }
}
