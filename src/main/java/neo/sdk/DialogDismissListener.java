/*
 * Closes the recharge dialog held in the owner task's holder, then nulls that reference so the
 * holder no longer keeps the closed dialog.
 */
package neo.sdk;

import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
   public final RechargeDialogTask owner;

   public DialogDismissListener(RechargeDialogTask owner) {
      this.owner = owner;
   }

   public final void onClick(View view) {
      this.owner.holder.dialog.dismiss();
      this.owner.holder.dialog = null;
   }
}
