/*
 * Bridges the token check and the e-mail code request. On success it reads the activity, user id
 * and password from the owning listener's dialog.
 */
package neo.sdk;

import callback.SuccessListener;
import neo.util.Logger;

/**
 * Cloudflare token for the sign-up code request: sends the code to the entered e-mail with it and
 * starts the countdown on success. There is no image dialog on this path.
 */
public final class PhoneCodeSendCallback implements SuccessListener {

    public final PhoneRefreshClickListener owner;

    public PhoneCodeSendCallback(PhoneRefreshClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(String cfToken) {
        SignUpDialog dialog = this.owner.dialog;
        // The same token goes both to the request and to the countdown callback.
        SignUpDialog.requestEmailCodeAsync(dialog.activity, dialog.userId, dialog.password, cfToken, new CodeCountdownCallback(dialog, null, cfToken));
    }

    @Override
    public final void onError(int code, String error) {
        // On failure nothing is sent and no countdown starts; only the error is logged.
        Logger.error("cfToken verify failed:" + code + ", error:" + error);
    }
}
