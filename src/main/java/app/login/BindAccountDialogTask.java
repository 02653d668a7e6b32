/*
 * Builds and shows a confirm dialog, which cannot be cancelled, offering to bind a third-party
 * account. The account name, or a localized fallback when it is empty, goes to the dialog
 * constructor. The button labels and the message come from localized strings. The OK listener
 * receives this task itself, so the manager, user type, open id and callback held here reach it
 * through the task.
 */
package app.login;

import neo.sdk.EventCallback;
import neo.sdk.LocalizedStringUtils;
import neo.sdk.NeoPayDialog;
import neo.sdk2.LocalizedStrings;

import android.content.Context;
import android.text.TextUtils;

public final class BindAccountDialogTask implements Runnable {
    public final LoginManager loginManager;
    /**
     * May be null or empty; run then substitutes the localized Neo_Account_Has_Bound text.
     */
    public final String boundAccount;
    public final Context context;
    public final EventCallback listener;
    public final int userType;
    public final String openId;

    public BindAccountDialogTask(
            LoginManager loginManager, String accountName, Context context,
            int userType, String openId, EventCallback listener) {
        this.loginManager = loginManager;
        this.boundAccount = accountName;
        this.context = context;
        this.userType = userType;
        this.openId = openId;
        this.listener = listener;
    }

    /**
     * Shows the dialog offering to bind the third-party account.
     */
    @Override
    public final void run() {
        String accountName = this.boundAccount;
        if (TextUtils.isEmpty(accountName)) {
            accountName = LocalizedStringUtils.appendLocalized("Neo_Account_Has_Bound", new StringBuilder(""));
        }

        StringBuilder confirmSb = new StringBuilder("");
        String confirmText = LocalizedStringUtils.appendLocalized("Neo_sure", confirmSb);
        StringBuilder cancelSb = new StringBuilder("");
        String cancelText = LocalizedStringUtils.appendLocalized("Neo_cancel", cancelSb);

        NeoPayDialog dialog = new NeoPayDialog(this.context, accountName);
        dialog.confirmButton.setText(confirmText);
        dialog.cancelButton.setText(cancelText);
        // Back and outside taps do not cancel the dialog, so the user has to pick one of the two
        // buttons.
        dialog.setCancelable(false);

        LocalizedStrings strings = LocalizedStrings.getInstance();
        String message = strings.getString("Neo_UC_BIND_TEXT");
        dialog.messageView.setText(message);

        dialog.setButtonListeners(
                new BindDialogOkClickListener(this, dialog), new BindDialogCancelClickListener(dialog));

        dialog.show();
    }
}
