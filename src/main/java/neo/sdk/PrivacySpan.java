/*
 * Clickable text in the login dialog that opens the privacy-policy URL, unless the fast-click
 * check for the "privacy" key reports a repeated tap.
 */
package neo.sdk;

import android.text.style.ClickableSpan;
import android.view.View;
import app.login.LoginManager;
import neo.sdk2.ApiUrls;
import neo.sdk2.NeoUtils;

public final class PrivacySpan extends ClickableSpan {
   public final LoginDialog owner;

   public PrivacySpan(LoginDialog loginDialog) {
      this.owner = loginDialog;
   }

   public final void onClick(View view) {
      if(!NeoUtils.isFastClick("privacy", this.owner.activity, true)) {
         LoginManager.getInstance().openLink(ApiUrls.getPrivacyUrl());
      }

   }
}
