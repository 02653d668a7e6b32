/*
 * Dismisses the NeoPayView it was built with on the first Back press, not on repeats from a held
 * key. It returns false in every case, so the key event is never marked as consumed.
 */
package app.pay;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {

    private final NeoPayView dialog;

    public BackKeyListener(NeoPayView dialog) {
        this.dialog = dialog;
    }

    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
            this.dialog.dismiss();
            return false;
        }
        return false;
    }
}
