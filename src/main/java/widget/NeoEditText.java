/*
 * EditText subclass whose one extra method changes the transformation while keeping the cursor in
 * place.
 */
package widget;

import android.content.Context;
import android.text.method.TransformationMethod;
import android.widget.EditText;

/**
 * The text field of the SDK's login, sign-up and bind-email cards.
 */
public class NeoEditText extends EditText {

    public NeoEditText(Context context) {
        super(context);
    }

    /**
     * Shows or hides the text (password eye) and keeps the cursor at the end, where the
     * framework's setTransformationMethod would move it to the start.
     */
    public void setNeoTransformationMethod(TransformationMethod method) {
        setTransformationMethod(method);
        // The length of the current text is the end position, so with empty text the cursor goes
        // to 0.
        setSelection(getText().length());
    }
}
