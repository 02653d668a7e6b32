/*
 * Shows the maintenance dialog held by a MaintenanceDialogHelper once a login step finishes. At
 * most one dialog is kept at a time: it stays in the helper's dialog field until something clears
 * it. If building it fails, a dialog that never appeared is dropped.
 */
package neo.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import neo.sdk.ActionListener;
import config.SdkConfig;
import neo.util.Logger;

public final class LoginDialogTask implements LoginCallback2 {
    public final MaintenanceDialogHelper dialogHolder;
    public final Activity activity;
    public final boolean cancelable;
    public final ActionListener listener;

    public LoginDialogTask(MaintenanceDialogHelper dialogHolder, Activity activity, ActionListener listener) {
        this.dialogHolder = dialogHolder;
        this.activity = activity;
        // Always true, and passed on to configureLayout, even though the dialog itself is made
        // non-cancelable below.
        this.cancelable = true;
        this.listener = listener;
    }

    @Override
    public final void onFinish() {
        // The helper's context must point at this activity before the Dialog is built from it.
        this.dialogHolder.context = this.activity;
        Logger.info("whDialog login:");

        try {
            SdkConfig.getInstance().checkConfig();

            // A non-null dialog means one is still open, so no second dialog is created.
            if (this.dialogHolder.dialog != null) {
                Logger.info("whDialog Not closed, no operation！");
                return;
            }

            this.dialogHolder.dialog = new Dialog(this.dialogHolder.context);
            this.dialogHolder.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.dialogHolder.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            this.dialogHolder.dialog.setCancelable(false);

            // The layout is set up before show, so the dialog first appears with its content in
            // place.
            this.dialogHolder.configureLayout(this.dialogHolder.dialog, this.cancelable, this.listener);

            this.dialogHolder.dialog.show();
        } catch (Exception exception) {
            Logger.exception("whDialog login Exception:", exception);
            // A dialog that never showed must not block the next login attempt.
            if (this.dialogHolder.dialog != null && !this.dialogHolder.dialog.isShowing()) {
                this.dialogHolder.dialog = null;
            }
        }
    }
}
