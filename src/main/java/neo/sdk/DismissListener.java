/*
 * Clears the holder's dialog reference on dismiss, letting RechargeDialogTask build a new dialog
 * on its next run.
 */
package neo.sdk;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final RechargeDialogTask owner;

    public DismissListener(RechargeDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.owner.holder.dialog = null;
    }
}
