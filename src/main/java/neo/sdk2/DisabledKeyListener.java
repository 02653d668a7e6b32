/*
 * Holds the shared set of allowed characters and applies it to the password field through
 * NumberKeyListener.
 */
package neo.sdk2;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Key listener for the password field: hardware keys may type only printable ASCII without
 * spaces, and the field asks the IME for a password keyboard (no suggestions or learning).
 */
public final class DisabledKeyListener extends NumberKeyListener {
    /**
     * Package-private so DisabledInputKeyListener can return this same array. NumberKeyListener
     * drops any key whose character is not in it.
     */
    static final char[] ACCEPTED = ("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
            + "!\"#$%&'()*+,-./:;<=>?@[\\]^_`{|}~").toCharArray();

    @Override
    protected final char[] getAcceptedChars() {
        return ACCEPTED;
    }

    @Override
    public final int getInputType() {
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    }
}
