/*
 * Closing the settings dialog through this listener dismisses it first and then asks LoginManager
 * to show the login view on the dialog's owner activity.
 */
package neo.sdk;

import android.view.View;

import app.login.LoginManager;

public final class DismissAndRouteClickListener implements View.OnClickListener {
    public final SettingsDialog dialog;

    public DismissAndRouteClickListener(SettingsDialog settingsDialog) {
        this.dialog = settingsDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.dialog.dismiss();
        LoginManager.getInstance().showLoginView(this.dialog.getOwnerActivity());
    }
}
