/*
 * Touch handler installed on each box; on finger down it passes that box's index to
 * NeoCodeInput.focusInput.
 */
package codeinput;

import android.view.MotionEvent;
import android.view.View;

import com.fenlevo.ixdator.module.login.mfa.NeoCodeInput;

/**
 * A touch on one of the code boxes gives that box the focus (and the keyboard).
 */
public final class OnInputTouchListener implements View.OnTouchListener {
    public final NeoCodeInput codeInput;
    public final int index;

    public OnInputTouchListener(NeoCodeInput codeInput, int index) {
        this.codeInput = codeInput;
        this.index = index;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            codeInput.focusInput(index);
        }
        // Not consuming the event lets the EditText run its own touch handling, such as placing
        // the cursor.
        return false;
    }
}
