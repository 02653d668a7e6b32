package neo.sdk;

import android.view.View;

public final class ViewClickListener implements View.OnClickListener {
    public final TestDialogTask owner;
    public final NeoPayDialog payDialog;

    public ViewClickListener(TestDialogTask owner, NeoPayDialog payDialog) {
        this.owner = owner;
        this.payDialog = payDialog;
    }

    /**
     * Opens the login dialog for the owner's activity and event name, passing this listener's
     * dialog through.
     */
    @Override
    public final void onClick(View v) {
        SdkHelper.showLoginDialog(this.owner.activity, this.owner.eventName, this.payDialog);
    }
}
