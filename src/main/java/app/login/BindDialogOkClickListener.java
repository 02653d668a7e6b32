/*
 * Click handler that ties the "already bound" dialog to the BindAccountDialogTask that opened it;
 * the task's fields supply the login call.
 */
package app.login;

import android.view.View;

import neo.sdk.NeoPayDialog;

/**
 * OK on the "already bound" dialog: closes it and switches to the account the third-party id
 * belongs to.
 */
public final class BindDialogOkClickListener implements View.OnClickListener {
    public final BindAccountDialogTask task;
    public final NeoPayDialog dialog;

    public BindDialogOkClickListener(BindAccountDialogTask task, NeoPayDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        // The dialog is dismissed first; the switch then reuses the task's context, user type,
        // open id and listener unchanged.
        task.loginManager.startOtherLogin(task.context, task.userType, task.openId, task.listener);
    }
}
