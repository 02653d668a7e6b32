/*
 * Acts only on the key-down of KEYCODE_DEL. It reads codeInput from the SettingsDialog it was
 * built with, and when that input's current box is empty and its index is above 0, it calls
 * focusInput(index - 1) and then clears the box that focusInput made current. Returning true
 * consumes the key; every other case returns false.
 */
package neo.sdk;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;

import com.fenlevo.ixdator.module.login.mfa.NeoCodeInput;

/**
 * Delete key on the MFA dialog: in an empty box it steps back to the box before and clears it,
 * so deleting walks left through the code.
 */
public final class DeleteKeyListener implements DialogInterface.OnKeyListener {
    public final SettingsDialog dialog;

    public DeleteKeyListener(SettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Only the press of the delete key acts; every other key goes on to the focused box.
        if (keyCode != KeyEvent.KEYCODE_DEL || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        NeoCodeInput input = this.dialog.codeInput;
        EditText current = input.currentInput;
        // A box that still holds a digit deletes it itself.
        if (current != null && current.getText().length() == 0 && input.currentIndex > 0) {
            // Example: with currentIndex 2 and box 2 empty, focus moves to box 1 and box 1 is
            // cleared. At index 0 nothing changes and the key is not consumed.
            input.focusInput(input.currentIndex - 1);
            input.currentInput.setText("");
            return true;
        }
        return false;
    }
}
