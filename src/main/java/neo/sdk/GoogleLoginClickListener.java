/*
 * Starts Google sign-in from the login dialog. After a debounce keyed "google", it shows the
 * shared progress dialog and logs the chosen method with value 6. It then hands the activity and a
 * fresh GoogleLoginCallback to the sign-in manager.
 */
package neo.sdk;

import android.view.View;

import app.auth.GoogleSignInManager;
import neo.sdk2.NeoUtils;
import neo.sdk2.ProgressDialogManager;

/**
 * Google 登录点击监听器
 * 触发 Google 登录流程
 */
public final class GoogleLoginClickListener implements View.OnClickListener {
    public final LoginDialog2 host;

    public GoogleLoginClickListener(LoginDialog2 loginDialog) {
        host = loginDialog;
    }

    @Override
    public final void onClick(View v) {
        if (!NeoUtils.isFastClick("google", host.activity, true)) {
            ProgressDialogManager.getInstance().showProgressDialog(host.activity);
            NeoUtils.logEventSafe("dc_neo_sdk_new_login_method", 6, "Google");
            GoogleSignInManager.getInstance().signInWithGoogle(host.activity, new GoogleLoginCallback());
        }
    }
}
