/*
 * Click handler bound to one dialog; a click only dismisses it and starts no login, so the current
 * session stays.
 */
package app.login;

import android.view.View;

import neo.sdk.NeoPayDialog;

/**
 * Cancel on the "already bound" dialog: closes it and keeps the current account.
 */
public final class BindDialogCancelClickListener implements View.OnClickListener {
    public final NeoPayDialog dialog;

    public BindDialogCancelClickListener(NeoPayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
