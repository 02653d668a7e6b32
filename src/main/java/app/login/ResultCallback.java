/*
 * Treats the dialog result as a login JSON string. It is parsed only to check that it is valid
 * JSON, passed to ThirdLoginManager.handleLogin, and then the manager's settings dialog is
 * dismissed if there is one. Invalid JSON is swallowed and nothing happens.
 */
package app.login;

import neo.sdk.ThirdLoginManager;
import neo.sdk.ValueCallback2;

import android.app.Dialog;

import org.json.JSONObject;

public final class ResultCallback implements ValueCallback2 {
    public final SettingsApi owner;

    public ResultCallback(SettingsApi owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(Object arg) {
        String val = (String) arg;
        try {
            JSONObject data = new JSONObject(val);
            ThirdLoginManager.getInstance().handleLogin(val, true, false, null);
            Dialog dialog = owner.task.owner.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }
}
