/*
 * Click handler that reports the owner's event name to its callback first and then dismisses the
 * pay dialog.
 */
package neo.sdk;

import android.view.View;

public final class CancelClick implements View.OnClickListener {

    public final TestDialogTask owner;
    public final NeoPayDialog dialog;

    public CancelClick(TestDialogTask owner, NeoPayDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.owner.callback.onEvent(this.owner.eventName);
        this.dialog.dismiss();
    }
}
