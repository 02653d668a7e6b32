/*
 * Runs once the image dialog yields a code. It shows the progress dialog only when the owner's
 * context is an Activity, creates the shared CfLoginHelper on first use, and asks it to send a
 * code of codeType for the owner's userId and token with the image code. A CfTokenCallback (owner,
 * image dialog, type) and a LogoutCallback (owner, image dialog) receive the outcome.
 */
package neo.sdk;

import android.app.Activity;

import neo.sdk2.ProgressDialogManager;

/**
 * Image code entered for an MFA code request: sends the request with it, the way CfTokenCallback2
 * does with a Cloudflare token. The image dialog stays open until the code is sent.
 */
public final class EmailCodeCallback implements StringCallback2 {

    public final SettingsDialog owner;
    public final String codeType;
    public final String type;
    public final ImageCodeDialog dialog;

    public EmailCodeCallback(SettingsDialog owner, String codeType, String type, ImageCodeDialog dialog) {
        this.owner = owner;
        this.codeType = codeType;
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onValue(String imageCode) {
        if (this.owner.context instanceof Activity) {
            ProgressDialogManager.getInstance().showProgressDialog((Activity) this.owner.context);
        }
        if (CfLoginHelper.instance == null) {
            CfLoginHelper.instance = new CfLoginHelper();
        }
        CfLoginHelper.instance.sendVerifyCode(this.owner.context, this.owner.userId, this.owner.token, this.codeType, imageCode, new CfTokenCallback(this.owner, this.dialog, this.type), new LogoutCallback(this.owner, this.dialog));
    }
}
