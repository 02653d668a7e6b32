/*
 * Shows one PayDialog kept in the shared holder, with title, message and button texts from
 * localized strings. It acts only while holder.dialog is null, and DismissListener clears that
 * field on dismiss, so runs while the dialog is open do nothing.
 */
package neo.sdk;

import android.app.Activity;

import neo.sdk2.LocalizedStrings;

public final class RechargeDialogTask implements Runnable {
    public final ActivityHolder holder;
    public final Activity activity;
    public final boolean cancelable;

    public RechargeDialogTask(ActivityHolder holder, Activity activity) {
        this.holder = holder;
        this.activity = activity;
        // Always true, since this is the only constructor.
        this.cancelable = true;
    }

    @Override
    public final void run() {
        // A run while a dialog already exists is a no-op, so dialogs never stack.
        if (holder.dialog == null) {

            StringBuilder rechargeBuilder = new StringBuilder();
            rechargeBuilder.append("");
            String title = LocalizedStringUtils.appendLocalized("Neo_NeoB_RECHARGE", rechargeBuilder);
            rechargeBuilder = new StringBuilder();
            rechargeBuilder.append("");
            String cancel = LocalizedStringUtils.appendLocalized("Neo_cancel", rechargeBuilder);
            String confirm = LocalizedStrings.getInstance().getString("Neo_sure");

            holder.dialog = new PayDialog(this.activity, title);
            holder.dialog.setCancelable(this.cancelable);
            holder.dialog.messageView.setText(LocalizedStrings.getInstance().getString("Neo_DeleteAccount_Tips"));
            holder.dialog.setCanceledOnTouchOutside(true);
            // Set before show so any dismissal resets holder.dialog to null.
            holder.dialog.setDismissListener(new DismissListener(this));
            holder.dialog.cancelButton2.setText(cancel);
            holder.dialog.confirmButton.setText(confirm);

            holder.dialog.setButtonListeners(new ConfirmClick(this),
                    new DialogDismissListener(this));
            holder.dialog.show();
        }
    }
}
