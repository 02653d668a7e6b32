/*
 * When the dialog it is attached to is dismissed, also closes the shared progress dialog held by
 * ProgressDialogManager, if there is one. Any exception is printed and dropped, so the dismissal
 * itself goes on.
 */
package neo.sdk;

import android.content.DialogInterface;

import neo.sdk2.ProgressDialogManager;

public final class DismissListener2 implements DialogInterface.OnDismissListener {

    public DismissListener2() {
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        try {
            if (ProgressDialogManager.getInstance() != null) {
                ProgressDialogManager.getInstance().dismissProgressDialog(); // 关 Loading
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
