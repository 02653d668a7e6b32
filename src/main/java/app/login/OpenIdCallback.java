package app.login;

import callback.SuccessListener;

import neo.util.ToastHelper;

/**
 * Success stores the returned value in LoginManager.lastOpenId; errors are shown as a toast.
 */
public final class OpenIdCallback implements SuccessListener {
    public final LoginTask verifyTask;

    public OpenIdCallback(LoginTask verifyTask) {
        this.verifyTask = verifyTask;
    }

    @Override
    public final void onError(int i, String msg) {
        ToastHelper.show(verifyTask.activity.activity, msg);
    }

    @Override
    public final void onSuccess(String token) {
        LoginManager.lastOpenId = token;
    }
}
