/*
 * Clears the manager's dialog field on any dismissal, so ShowPayWallDialogTask, which builds a
 * dialog only while that field is null, can show another.
 */
package app.pay;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final ShowPayWallDialogTask owner;

    public DialogDismissListener(ShowPayWallDialogTask owner_) {
        owner = owner_;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        owner.manager.dialog = null;
    }
}
