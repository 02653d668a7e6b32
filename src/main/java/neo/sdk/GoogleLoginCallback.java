/*
 * Handles the Google sign-in outcome: either a failure toast with a dismissed progress dialog, or
 * a login verification with the returned pair.
 */
package neo.sdk;

import app.login.LoginManager;
import neo.sdk2.ProgressDialogManager;
import neo.util.Logger;

public final class GoogleLoginCallback implements ResultListener {

    @Override
    public final void onToken(String token) {
        LoginManager.getInstance().showToast("google login onFilure:" + token);
        ProgressDialogManager.getInstance().dismissProgressDialog();
    }

    @Override
    public final void onResult(StringPair2 result) {
        Logger.warn("google OAuthUser:" + result.first);
        try {
            // Passes first and second of the pair with login type 2; any exception becomes a
            // logged error and a toast.
            LoginManager.getInstance().verifyLogin(true, result.first, "", 2, result.second, "");
        } catch (Exception anException) {
            Logger.error("google user is Exception:", anException);
            LoginManager.getInstance().showToast("google user is Exception:" + anException.getMessage());
        }
    }
}
