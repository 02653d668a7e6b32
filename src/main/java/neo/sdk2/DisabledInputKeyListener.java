/*
 * Limits typed characters through NumberKeyListener, using the same character set as the password
 * listener but reporting a plain text input type.
 */
package neo.sdk2;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Key listener for the email and code fields: hardware keys may type only printable ASCII without
 * spaces, and the IME is asked for a plain keyboard without suggestions.
 */
public final class DisabledInputKeyListener extends NumberKeyListener {

    @Override
    protected final char[] getAcceptedChars() {
        return DisabledKeyListener.ACCEPTED;
    }

    @Override
    public final int getInputType() {
        // Without the password variation the IME shows the text as typed, and NO_SUGGESTIONS stops
        // it from offering completions.
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
    }
}
