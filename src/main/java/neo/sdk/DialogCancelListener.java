/*
 * Click handler for a maintenance dialog's cancel button. It dismisses the dialog, sets
 * MaintenanceDialogHelper's static instance to null, and reports action 1 to the callback.
 */
package neo.sdk;

import android.app.Dialog;
import android.view.View;

import neo.sdk.ActionListener;

public final class DialogCancelListener implements View.OnClickListener {
   public final MaintenanceDialogHelper owner;
   public final Dialog dialog;
   public final ActionListener callback;

   public DialogCancelListener(MaintenanceDialogHelper owner, Dialog dialog, ActionListener callback) {
      this.owner = owner;
      this.dialog = dialog;
      this.callback = callback;
   }

   public final void onClick(View view) {
      try {
         this.owner.getClass();
      } catch (Exception e) {
      }

      // Order matters here: the dialog is closed and the static instance cleared before the
      // callback runs.
      this.dialog.dismiss();
      MaintenanceDialogHelper.instance = null;
      this.callback.onAction(1);
   }
}
