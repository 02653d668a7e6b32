package neo.sdk;

import android.app.Activity;

import neo.sdk2.ProgressDialogManager;
import neo.util.Logger;
import callback.SuccessListener;

public final class CfTokenCallback2 implements SuccessListener {

    public final SettingsDialog owner;
    public final String sessionKey;
    public final String extraData;

    public CfTokenCallback2(SettingsDialog owner, String sessionKey, String extraData) {
        this.owner = owner;
        this.sessionKey = sessionKey;
        this.extraData = extraData;
    }

    @Override
    public final void onError(int code, String error) {
        Logger.error("cfToken verify failed:" + code + ", error:" + error);
    }

    @Override
    public final void onSuccess(String cfToken) {
        SettingsDialog owner = this.owner;
        String sessionKey = this.sessionKey;
        String extraData = this.extraData;
        if (owner.context instanceof Activity) {
            ProgressDialogManager.getInstance().showProgressDialog((Activity) owner.context);
        }
        if (CfLoginHelper.instance == null) {
            CfLoginHelper.instance = new CfLoginHelper();
        }
        CfLoginHelper.instance.login(owner.context, owner.userId, owner.token, sessionKey, cfToken, new CfTokenCallback(owner, null, extraData), new LogoutCallback(owner, null));
    }
}
