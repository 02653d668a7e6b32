/*
 * Receives a cfToken and uses it to request a verification code for the SettingsDialog's user
 * through the shared CfLoginHelper.
 */
package neo.sdk;

import android.app.Activity;

import neo.sdk2.ProgressDialogManager;
import neo.util.Logger;
import callback.SuccessListener;

public final class CfTokenCallback2 implements SuccessListener {

    public final SettingsDialog owner;
    public final String codeType;
    public final String type;

    public CfTokenCallback2(SettingsDialog owner, String codeType, String type) {
        this.owner = owner;
        this.codeType = codeType;
        this.type = type;
    }

    @Override
    public final void onError(int code, String error) {
        // A failure is only logged; no dialog or button state changes.
        Logger.error("cfToken verify failed:" + code + ", error:" + error);
    }

    @Override
    public final void onSuccess(String cfToken) {
        // A progress dialog needs an Activity, so other Context types skip it.
        if (owner.context instanceof Activity) {
            ProgressDialogManager.getInstance().showProgressDialog((Activity) owner.context);
        }
        // Lazily creates the shared helper on first use with a plain null check.
        if (CfLoginHelper.instance == null) {
            CfLoginHelper.instance = new CfLoginHelper();
        }
        CfLoginHelper.instance.sendVerifyCode(owner.context, owner.userId, owner.token, codeType, cfToken, new CfTokenCallback(owner, null, type), new LogoutCallback(owner, null));
    }
}
