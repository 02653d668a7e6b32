/*
 * On a click, the support screen is opened for the settings dialog's context with an empty
 * RoleInfo, but only when that context is an Activity; otherwise nothing happens.
 */
package neo.sdk;

import android.app.Activity;
import android.view.View;
import app.login.LoginManager;
import neo.role.RoleInfo;

public final class OpenActivityListener implements View.OnClickListener {
   public final SettingsDialog host;

   public OpenActivityListener(SettingsDialog mfaCodeDialog) {
      this.host = mfaCodeDialog;
   }

   public final void onClick(View view) {
      if(this.host.context instanceof Activity) {
         LoginManager.getInstance().openSupport((Activity)this.host.context, new RoleInfo());
      }

   }
}
