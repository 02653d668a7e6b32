package neo.sdk;

import app.login.SettingsApi;
import neo.listener.SaveListener;

public final class LoginCallbackAdapter implements SaveListener {
   public final SettingsDialog view;

   public LoginCallbackAdapter(SettingsDialog view) {
      this.view = view;
   }

   public final void onResult(String code) {
      // The third argument is "1" when the thirty-day box is checked and "0" otherwise. The
      // boxes clear for another code; the dialog closes when the server accepts this one.
      if (this.view.thirtyDayCheckBox.isChecked()) {
         ((SettingsApi)this.view.callback).submit(code, "2", "1");
      } else {
         ((SettingsApi)this.view.callback).submit(code, "2", "0");
      }

      this.view.codeInput.clearInputs();
   }
}
