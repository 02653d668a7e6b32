/*
 * Per-box TextWatcher of NeoCodeInput. Each box keeps one character, and filling a box moves the
 * focus on. Every change that leaves all boxes filled reports the joined code.
 */
package codeinput;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.fenlevo.ixdator.module.login.mfa.NeoCodeInput;

/**
 * Keeps one character in its code box and moves the focus on to the next box. Once every box holds
 * a character, the whole code goes to the listener set with setOnVerificationCodeCompleteListener.
 */
public final class InputTextWatcher implements TextWatcher {
    public final NeoCodeInput codeInput;
    public final EditText input;
    public final int index;

    public InputTextWatcher(NeoCodeInput codeInput, EditText input, int index) {
        this.codeInput = codeInput;
        this.input = input;
        this.index = index;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 1) {
            // A character typed into a filled box replaces the one there: only the character just
            // before the cursor stays, and this watcher runs again for it.
            int end = input.getSelectionEnd();
            // Example: a box holds "5" and the user types "7" after it, so s is "57" with the
            // cursor at 2; pos is then 1 and "7" stays. A cursor out of range falls back to the
            // last character.
            int pos = end > 0 && end <= s.length() ? end - 1 : s.length() - 1;
            input.setText(s.subSequence(pos, pos + 1));
            input.setSelection(1);
            return;
        }
        if (s.length() == 0) {
            // A cleared box does nothing, and the focus stays where it is.
            return;
        }
        // The last box keeps the focus.
        if (index < codeInput.codeLength - 1) {
            codeInput.focusInput(index + 1);
        }
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < codeInput.inputs.size(); i++) {
            code.append(((EditText) codeInput.inputs.get(i)).getText());
        }
        // The length equals codeLength only when every box holds one character. With 6 boxes and
        // one of them empty, the total is 5 and nothing fires.
        if (code.length() == codeInput.codeLength && codeInput.verificationCodeListener != null) {
            codeInput.verificationCodeListener.onResult(code.toString());
        }
    }
}
