/*
 * Handles the cancel button of the optional update dialog: it dismisses the dialog, records when
 * the prompt was declined, and resumes init through the owner's listener.
 */
package neo.sdk;

import android.view.View;

import neo.sdk2.NeoUtils;
import neo.sdk3.NeoManager;

/**
 * Cancel on the optional update dialog: closes it, stores the server time under "init_update" so
 * UpdateCheckTask skips the optional prompt for the next three days, and lets init go on.
 */
public final class UpdateCancelClickListener implements View.OnClickListener {
    public final UpdateDialogTask owner;
    public final PayDialog dialog;

    public UpdateCancelClickListener(UpdateDialogTask owner, PayDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is dismissed first, so it is gone even if saving or the listener throws
        // afterwards.
        dialog.dismiss();
        PreferenceUtil.savePreference(NeoManager.getInstance().getActivityInstance(), "init_update", "init_update", String.valueOf(NeoUtils.getServerTime(false)));
        // Status 1 is the value that lets init go on; for it, UpdateCallback queues UpdateEvent.
        owner.listener.call(1);
    }
}
