/*
 * Whenever a dialog this listener is attached to is dismissed, the shared ProgressDialogManager's
 * progress dialog is closed too, and any exception is printed and swallowed.
 */
package neo.sdk;

import android.content.DialogInterface;
import neo.sdk2.ProgressDialogManager;

public final class DialogDismissListener2 implements DialogInterface.OnDismissListener {
   public final void onDismiss(DialogInterface dialog) {
      try {
         ProgressDialogManager manager = ProgressDialogManager.getInstance();
         if(manager != null) {
            ProgressDialogManager current = ProgressDialogManager.getInstance();
            current.dismissProgressDialog();
         }
      } catch (Exception e) {
          e.printStackTrace();
      }

   }
}
