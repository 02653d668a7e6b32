package neo.sdk;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import neo.sdk2.LocalizedStrings;
import neo.util.TaskRunner;

public final class ErrorDialogTask implements Runnable {

    public final ThirdLoginManager manager;

    public final int code;

    public final String message;

    public ErrorDialogTask(ThirdLoginManager manager, int i, String str) {
        this.manager = manager;
        this.code = i;
        this.message = str;
    }

    @Override
    public final void run() {
        this.manager.listener.onError("" + this.code, this.message);
        Activity activity = this.manager.activity;
        if (activity != null && !activity.isFinishing()) {
            try {
                String str = LocalizedStrings.getInstance().getString("Neo_click_again");
                // For these codes the server message replaces the localized retry text.
                if (this.code == -1 || this.code == 1900007 || this.code == 1901011) {
                    str = this.message;
                }
                // Example: code 5 with pending code P gives "CODE:5(P).", a newline, then the
                // retry text. Code 146 shows the message alone.
                String str2 = "CODE:" + this.code + "(" + this.manager.gameVersion + ").\n" + str;
                if (this.code == 146) {
                    str2 = this.message;
                }
                ThirdLoginManager loginManager = this.manager;
                // The dialog is built once and reused. Its body text is str2 of this error, which
                // the dialog puts in when it shows.
                if (loginManager.errorDialog == null) {
                    loginManager.errorDialog = new NeoPayDialog(activity, str2);
                    loginManager.errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    loginManager.errorDialog.setCancelable(false);
                }
                loginManager.errorDialog.content = str2;
                BaseDialog dialog = loginManager.errorDialog;
                String string = LocalizedStrings.getInstance().getString("Neo_initFailure");
                dialog.titleView.setText(string);
                View view = loginManager.errorDialog.cancelButton;
                if (view != null) {
                    view.setVisibility(8);
                }
                loginManager.errorDialog.confirmButton.setText("OK");
                loginManager.errorDialog.setButtonListeners(new InitClickListener(this), new EmptyClickListener());
                loginManager.errorDialog.show();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            TaskRunner.post(new NoOpRunnable());
        }
    }
}
