package app.login;

import neo.sdk.SettingsDialog;

/**
 * Must run on the UI thread. The dialog is stored on the owner so ResultCallback and
 * DismissCallback can close it later.
 */
public final class ShowDialogTask implements Runnable {
    public final LoginManager owner;
    public final String title;
    public final String content;
    public final String positiveText;
    public final String negativeText;
    public final String link;

    public ShowDialogTask(LoginManager owner, String title, String content, String positiveText,
            String negativeText, String link) {
        this.owner = owner;
        this.title = title;
        this.content = content;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.link = link;
    }

    @Override
    public final void run() {
        owner.dialog = new SettingsDialog(owner.activity, title, content, positiveText, negativeText, link, new SettingsApi(this));
        owner.dialog.show();
    }
}
