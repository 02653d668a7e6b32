package neo.sdk;

import android.view.View;

public final class ViewClickListener implements View.OnClickListener {
    public final TestDialogTask owner;
    public final NeoPayDialog loginCallback;

    public ViewClickListener(TestDialogTask owner, NeoPayDialog loginCallback) {
        this.owner = owner;
        this.loginCallback = loginCallback;
    }

    /**
     * Opens the login dialog for the owner's activity and event name, passing this listener's
     * callback through.
     */
    @Override
    public final void onClick(View v) {
        SdkHelper.showLoginDialog(this.owner.activity, this.owner.eventName, this.loginCallback);
    }
}
