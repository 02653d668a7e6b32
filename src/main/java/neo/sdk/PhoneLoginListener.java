/*
 * On a click, the settings dialog is asked to request a code through its "phone" channel.
 */
package neo.sdk;

import android.view.View;

public final class PhoneLoginListener implements View.OnClickListener {
   public final SettingsDialog host;

   public PhoneLoginListener(SettingsDialog mfaCodeDialog) {
      this.host = mfaCodeDialog;
   }

   public final void onClick(View view) {
      this.host.requestCode("phone");
   }
}
