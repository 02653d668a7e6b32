package neo.sdk;

import android.text.style.ClickableSpan;
import android.view.View;
import app.login.LoginManager;
import neo.sdk2.ApiUrls;
import neo.sdk2.NeoUtils;

public final class TermsSpan extends ClickableSpan {
   public final SignUpDialog owner;

   public TermsSpan(SignUpDialog signUpDialog) {
      this.owner = signUpDialog;
   }

   /**
    * Repeated taps under the "terms" key are ignored, so only a non-fast click opens the terms
    * link.
    */
   public final void onClick(View view) {
      if(!NeoUtils.isFastClick("terms", this.owner.activity, true)) {
         LoginManager.getInstance().openLink(ApiUrls.getTermsUrl());
      }

   }
}
