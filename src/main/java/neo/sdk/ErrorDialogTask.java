package neo.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import neo.sdk2.LocalizedStrings;
import neo.util.TaskRunner;

/**
 * Runnable that reports an init error to the login manager's listener and then, if the manager's
 * activity is alive, shows a non-cancellable dialog with the code and a hint. The listener is
 * notified before the activity check, so it hears of every error even when no dialog appears. One
 * dialog instance is kept on the manager and reused for later errors.
 */
public final class ErrorDialogTask implements Runnable {

    public final ThirdLoginManager manager;

    public final int code;

    public final String message;

    public ErrorDialogTask(ThirdLoginManager manager, int code, String message) {
        this.manager = manager;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        // The code is passed as a string, for example -1 becomes "-1".
        this.manager.listener.onError("" + this.code, this.message);
        Activity activity = this.manager.activity;
        if (activity != null && !activity.isFinishing()) {
            try {
                String hint = LocalizedStrings.getInstance().getString("Neo_click_again");
                // For these three codes, the message itself replaces the generic retry hint.
                if (this.code == -1 || this.code == 1900007 || this.code == 1901011) {
                    hint = this.message;
                }
                // Example: code 500 with game version 2.0 gives "CODE:500(2.0)." followed by a
                // line break and the hint.
                String dialogText = "CODE:" + this.code + "(" + this.manager.gameVersion + ").\n" + hint;
                // Code 146 shows only the message, with no code prefix.
                if (this.code == 146) {
                    dialogText = this.message;
                }
                ThirdLoginManager loginManager = this.manager;
                // The dialog is built once and reused. Its body text is dialogText of this error, which
                // the dialog puts in when it shows.
                if (loginManager.errorDialog == null) {
                    loginManager.errorDialog = new NeoPayDialog(activity, dialogText);
                    loginManager.errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // Cancelable is set only at creation, but it stays in force for every reuse.
                    loginManager.errorDialog.setCancelable(false);
                }
                loginManager.errorDialog.content = dialogText;
                BaseDialog dialog = loginManager.errorDialog;
                String title = LocalizedStrings.getInstance().getString("Neo_initFailure");
                dialog.titleView.setText(title);
                View cancelButton = loginManager.errorDialog.cancelButton;
                if (cancelButton != null) {
                    // With the cancel button hidden, confirm is the only button left.
                    cancelButton.setVisibility(View.GONE);
                }
                loginManager.errorDialog.confirmButton.setText("OK");
                loginManager.errorDialog.setButtonListeners(new InitClickListener(this), new EmptyClickListener());
                loginManager.errorDialog.show();
            } catch (Exception exception) {
                // A failure while building or showing the dialog is printed, and the task still
                // posts the runnable below.
                exception.printStackTrace();
            }
            TaskRunner.post(new NoOpRunnable());
        }
    }
}
