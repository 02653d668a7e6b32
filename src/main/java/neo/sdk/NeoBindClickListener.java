/*
 * Handles a click on the bind button of the login dialog, ignoring repeated clicks that
 * NeoUtils.isFastClick flags. Binding goes ahead only when ThirdLoginManager reports googleBound
 * and NeoManager has no channel name. In that case the login layout is hidden and the shared
 * BindEmailDialog shows its bind view over the dialog. Otherwise a localized toast is shown:
 * Neo_rewardtext when a channel name is set, and Neo_UC_UNSUPPORT_BIND when googleBound is false.
 */
package neo.sdk;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import neo.sdk2.LocalizedStrings;
import neo.sdk2.NeoUtils;
import neo.sdk3.NeoManager;
import neo.util.ToastHelper;

public final class NeoBindClickListener implements View.OnClickListener {
   public final NeoLoginDialog2 loginDialog;
   public final RelativeLayout layout;

   public NeoBindClickListener(NeoLoginDialog2 loginDialog, RelativeLayout layout) {
      this.loginDialog = loginDialog;
      this.layout = layout;
   }

   public final void onClick(View view) {
      if (!NeoUtils.isFastClick("neo", this.loginDialog.activity, true)) {
         if (ThirdLoginManager.getInstance().googleBound) {
            if (TextUtils.isEmpty(NeoManager.getInstance().getChannelName())) {
               // The login layout is hidden before the bind view opens.
               this.layout.setVisibility(View.GONE);
               // BindEmailDialog.instance is created here on first use and reused on later clicks.
               if (BindEmailDialog.instance == null) {
                  BindEmailDialog.instance = new BindEmailDialog();
               }

               BindEmailDialog bindDialog = BindEmailDialog.instance;
               bindDialog.showBindView(this.loginDialog.activity, this.loginDialog.dialog);
            } else {
               ToastHelper.showToast(this.loginDialog.activity, LocalizedStrings.getInstance().getString("Neo_rewardtext"));
            }
         } else {
            ToastHelper.showToast(this.loginDialog.activity, LocalizedStrings.getInstance().getString("Neo_UC_UNSUPPORT_BIND"));
         }
      }

   }
}
