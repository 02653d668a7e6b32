/*
 * Timeout guard for the progress dialog held by ProgressDialogManager; it reads the manager's
 * current activity and dialog through static getters when it runs.
 */
package neo.sdk2;

import android.app.Activity;
import android.app.Dialog;

import neo.util.Logger;

/**
 * Posted ten seconds after the shared progress dialog is shown. If that dialog is still up and its
 * activity is alive, it is dismissed, so a spinner whose close call never came does not stay.
 */
public final class ProgressDialogWatcher implements Runnable {
   public final ProgressDialogManager manager;

   public ProgressDialogWatcher(ProgressDialogManager manager) {
      this.manager = manager;
   }

   @Override
   public final void run() {
      try {
         Activity activity = ProgressDialogManager.getActivity(manager);
         Dialog dialog = ProgressDialogManager.getDialog(manager);
         // Both are read at run time, so the check applies to whatever dialog the manager holds
         // then. If the activity is null or finishing, or the dialog is already closed, nothing is
         // done.
         if (activity != null && !activity.isFinishing() && dialog != null && dialog.isShowing()) {
            Logger.logTaggedError("openProgressDialog", "progress dialog still showing after 10s, closing", "");
            dialog.dismiss();
         }
      } catch (Throwable e) {
         Logger.logTaggedError("closeProgressDialog", "closeProgressDialog error: ", e.getLocalizedMessage());
      }
   }
}
