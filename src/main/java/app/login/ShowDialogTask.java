/*
 * Creates and shows the MFA settings dialog on the UI thread and stores it in LoginManager.dialog.
 * Its SettingsApi gets this task, and through it DismissCallback and ResultCallback reach the
 * manager and that dialog.
 */
package app.login;

import neo.sdk.SettingsDialog;

public final class ShowDialogTask implements Runnable {
    public final LoginManager owner;
    public final String account;
    public final String googleToken;
    public final String secureEmail;
    public final String securePhone;
    public final String secureMfa;

    public ShowDialogTask(LoginManager owner, String account, String googleToken, String secureEmail,
            String securePhone, String secureMfa) {
        this.owner = owner;
        this.account = account;
        this.googleToken = googleToken;
        this.secureEmail = secureEmail;
        this.securePhone = securePhone;
        this.secureMfa = secureMfa;
    }

    @Override
    public final void run() {
        owner.dialog = new SettingsDialog(owner.activity, account, googleToken, secureEmail, securePhone, secureMfa, new SettingsApi(this));
        owner.dialog.show();
    }
}
