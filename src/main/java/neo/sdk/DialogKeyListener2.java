/*
 * Back-key handler for a dialog: on the first press it hides the given layout and has LoginDialog2
 * rebuild the dialog's content. It returns false, so the key is not consumed and still reaches the
 * dialog's own key handling.
 */
package neo.sdk;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

public final class DialogKeyListener2 implements DialogInterface.OnKeyListener {
    public final RelativeLayout layout;
    public final Dialog dialog;

    public DialogKeyListener2(RelativeLayout layout, Dialog dialog) {
        this.layout = layout;
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Only the key down with a repeat count of 0 acts, not the key up or auto-repeats.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            this.layout.setVisibility(View.GONE);
            LoginDialog2.getInstance().setupContent(dialog);
        }
        return false;
    }
}
