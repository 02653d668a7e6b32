/*
 * Builds and shows the pay wall dialog at most once at a time. If the manager already holds a
 * dialog it does nothing. Otherwise it creates a non-cancelable NeoPayDialog with localized
 * content, title and button labels, stores it in manager.dialog and wires the confirm, cancel and
 * dismiss listeners. The dismiss listener clears manager.dialog, so a later run can build a new
 * dialog.
 */
package app.pay;

import neo.sdk.LocalizedStringUtils;
import neo.sdk.NeoPayDialog;
import neo.sdk.BaseDialog;
import neo.sdk2.LocalizedStrings;

import android.app.Activity;

public final class ShowPayWallDialogTask implements Runnable {
    public final Activity activity;
    public final PayManager manager;

    public ShowPayWallDialogTask(PayManager manager_, Activity activity_) {
        manager = manager_;
        activity = activity_;
    }

    @Override
    public final void run() {
        if (manager.dialog == null) {
            String tmpPayWallContent = LocalizedStringUtils.appendLocalized("Neo_PayMentWall_Content", new StringBuilder(""));
            String tmpMessageCancel = LocalizedStringUtils.appendLocalized("Neo_PayMentWall_Fail", new StringBuilder(""));
            String tmpMessageSure = LocalizedStrings.getInstance().getString("Neo_PayMentWall_Finish");
            // The dialog is stored in manager.dialog before it is shown, so a second run posted
            // meanwhile sees a non-null field and returns.
            manager.dialog = new NeoPayDialog(activity, tmpPayWallContent);
            manager.dialog.setCancelable(false);
            BaseDialog baseDialog = manager.dialog;
            baseDialog.titleView.setText(LocalizedStrings.getInstance().getString("Neo_DeleteAccount_Tips"));
            manager.dialog.setDismissListener(new DialogDismissListener(this));
            manager.dialog.cancelButton.setText(tmpMessageCancel);
            manager.dialog.okButton.setText(tmpMessageSure);
            // The cancel listener also receives the cancel label text.
            manager.dialog.setButtonListeners(new DialogConfirmClickListener(this), new CancelPayClickListener(this, tmpMessageCancel));
            manager.dialog.show();
        }
    }
}
