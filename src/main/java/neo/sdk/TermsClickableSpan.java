/*
 * A clickable span for the terms text in the login dialog. A click opens the terms URL through
 * LoginManager unless NeoUtils.isFastClick flags it as a repeat under the "terms" key.
 */
package neo.sdk;

import android.text.style.ClickableSpan;
import android.view.View;

import app.login.LoginManager;
import neo.sdk2.ApiUrls;
import neo.sdk2.NeoUtils;

public final class TermsClickableSpan extends ClickableSpan {
    public final LoginDialog loginDialog;

    public TermsClickableSpan(LoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override // android.text.style.ClickableSpan
    public final void onClick(View view) {
        if (!NeoUtils.isFastClick("terms", this.loginDialog.activity, true)) {
            LoginManager.getInstance().openLink(ApiUrls.getTermsUrl());
        }
    }
}
