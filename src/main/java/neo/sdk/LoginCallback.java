package neo.sdk;

/**
 * Takes the code typed into the image-code dialog and requests an email code for the sign-up
 * dialog's user and password, handing the result to a CodeCountdownCallback.
 */
public final class LoginCallback implements StringCallback2 {

    public final PhoneRefreshClickListener clickListener;

    public final ImageCodeDialog imageCodeDialog;

    public LoginCallback(PhoneRefreshClickListener clickListener, ImageCodeDialog imageCodeDialog) {
        this.clickListener = clickListener;
        this.imageCodeDialog = imageCodeDialog;
    }

    @Override
    public final void onValue(String verifyCode) {
        SignUpDialog dialog = this.clickListener.dialog;
        // The sign-up dialog is reached through the click listener, so that listener's dialog must
        // be set before a code arrives.
        SignUpDialog.requestEmailCodeAsync(dialog.activity, dialog.userId, dialog.password, verifyCode, new CodeCountdownCallback(dialog, this.imageCodeDialog, verifyCode));
    }
}
