package neo.sdk;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final RelativeLayout container;
    public final Dialog dialog;

    public DialogKeyListener(RelativeLayout relativeLayout, Dialog dialog) {
        this.container = relativeLayout;
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Only the first back press is handled, on key down; the key up and repeats from a held key
        // are ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getRepeatCount() == 0) {
            this.container.setVisibility(RelativeLayout.GONE);
            LoginDialog2.getInstance().setupContent(this.dialog);
        }
        // Returning false lets the dialog's default back handling run as well.
        return false;
    }
}
