package neo.sdk2;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class KeyboardShower implements Runnable {
   public final EditText editText;

   public KeyboardShower(EditText editText) {
      this.editText = editText;
   }

   @Override
   public final void run() {
      // Flag 2 is SHOW_FORCED. The request takes effect only once the field has focus.
      InputMethodManager inputManager = (InputMethodManager)this.editText.getContext().getSystemService("input_method");
      inputManager.showSoftInput(this.editText, 2);
   }
}
