/*
 * Click handler whose onClick reads the result from its TestDialogTask owner and closes the
 * dialog, both fixed at construction.
 */
package neo.sdk;

import android.view.View;

/**
 * OK on the test dialog: hands the init result to the game, as init does outside test mode, ends
 * the one-time delivery (FeatureFlags) and closes the dialog.
 */
public final class OkClickListener implements View.OnClickListener {
    public final TestDialogTask owner;
    public final NeoPayDialog dialog;

    public OkClickListener(TestDialogTask owner, NeoPayDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // With no callback, only the flag reset and the dismissal happen, and the event name is
        // not delivered anywhere.
        if (owner.callback != null) {
            owner.callback.onResult(owner.eventName);
        }
        FeatureFlags.enabled = false;
        dialog.dismiss();
    }
}
