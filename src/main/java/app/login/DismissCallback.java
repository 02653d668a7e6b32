/*
 * On a result, dismisses the manager's settings dialog and reopens the login view for the
 * manager's activity. Any exception, such as a missing dialog, is swallowed and skips the reopen.
 */
package app.login;

import neo.sdk.ValueCallback2;

public final class DismissCallback implements ValueCallback2 {
    public final SettingsApi owner;

    public DismissCallback(SettingsApi owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(Object arg) {
        try {
            owner.task.owner.dialog.dismiss();
            LoginManager owner = this.owner.task.owner;
            owner.showLoginView(owner.activity);
        } catch (Exception ignored) {

        }
    }
}
