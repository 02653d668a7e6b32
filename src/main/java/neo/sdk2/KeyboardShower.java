/*
 * A Runnable that, when run, fetches the input method manager from the EditText's context and asks
 * it to show the soft keyboard for that field with the SHOW_FORCED flag.
 */
package neo.sdk2;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class KeyboardShower implements Runnable {
   public final EditText editText;

   public KeyboardShower(EditText editText) {
      this.editText = editText;
   }

   @Override
   public final void run() {
      // The request takes effect only once the field has focus.
      InputMethodManager inputManager = (InputMethodManager)this.editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      inputManager.showSoftInput(this.editText, InputMethodManager.SHOW_FORCED);
   }
}
