/*
 * Shows and hides one app-wide, non-cancelable loading dialog through a lazily created singleton
 * that remembers the last activity and the dialog in use. showProgressDialog builds a fresh dialog
 * with createProgressDialog and swaps it in after dismissing the old one. It then shows the dialog
 * and posts a ProgressDialogWatcher to run ten seconds later. dismissProgressDialog closes the
 * stored dialog. The package-level getActivity and getDialog accessors expose this state, and the
 * window helpers put the dialog window into immersive mode on devices with a navigation bar.
 */
package neo.sdk2;

import neo.sdk.ViewUtil;
import neo.util.Logger;
import neo.sdk.ResourceUtil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.lang.reflect.Method;

public class ProgressDialogManager {
   private static ProgressDialogManager instance;
   /**
    * Overwritten by every showProgressDialog call, even with null, and read by
    * dismissProgressDialog.
    */
   private Activity activity;
   /**
    * Result of the latest createProgressDialog call, which is null when the activity was
    * finishing.
    */
   private Dialog createdDialog;
   /**
    * The dialog that show and dismiss act on. Only a non-null new dialog replaces it.
    */
   private Dialog progressDialog;

   private ProgressDialogManager() {
   }

   static Activity getActivity(ProgressDialogManager manager) {
      return manager.activity;
   }

   static Dialog getDialog(ProgressDialogManager manager) {
      return manager.progressDialog;
   }

   public static ProgressDialogManager getInstance() {
      if (instance == null) {
         instance = new ProgressDialogManager();
      }

      return instance;
   }

   /**
    * Reaches android.os.SystemProperties by reflection because it is not public API. Any failure,
    * such as a missing class or method, yields null.
    */
   private static String getQemuMainKeys() {
      try {
         Method getMethod = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String.class);
         getMethod.setAccessible(true);
         return (String)getMethod.invoke(null, "qemu.hw.mainkeys");
      } catch (Throwable e) {
         return null;
      }
   }

   // The qemu.hw.mainkeys property overrides the framework's navigation bar setting.
   public static boolean hasNavigationBar(Context context) {
      Resources resources = context.getResources();
      // An identifier of 0 means the framework resource is absent. In that case, a device without
      // a permanent menu key is taken to have a navigation bar.
      int identifier = resources.getIdentifier("config_showNavigationBar", "bool", "android");
      if (identifier != 0) {
         boolean showNavigationBar = resources.getBoolean(identifier);
         String mainKeys = getQemuMainKeys();
         // "1" gives false and "0" gives true. Null or any other text keeps the resource's value.
         if ("1".equals(mainKeys)) {
            return false;
         }

         if ("0".equals(mainKeys)) {
            return true;
         }

         return showNavigationBar;
      } else {
         return !ViewConfiguration.get(context).hasPermanentMenuKey();
      }
   }

   // Sticky immersive mode with a translucent navigation bar.
   public static void setImmersiveWindow(Window window) {
      window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
      window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
   }

   /**
    * Returns null without building anything when the activity is finishing. The context must be an
    * Activity, or the cast throws ClassCastException.
    */
   public static Dialog createProgressDialog(Context context, boolean translucent, String message) {
      if (!((Activity)context).isFinishing()) {
         // The style and layout are looked up by name through ResourceUtil, so the app must
         // contain ActionSheetDialogStyle and neo_dialoglayout, with views named ll_dialog and
         // pb_progress_bar.
         Dialog dialog = new Dialog(context, ResourceUtil.getInstance(context).getResourceId("ActionSheetDialogStyle", "style"));
         // Must come before setContentView, because Android requires window features to be
         // requested before content is added.
         dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
         if (translucent) {
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            // Alpha 0.8 makes the whole dialog window 80% opaque.
            attributes.alpha = 0.8F;
            dialog.getWindow().setAttributes(attributes);
         }

         View view = LayoutInflater.from(context).inflate(ResourceUtil.getInstance(context).getResourceId("neo_dialoglayout", "layout"), null);
         LinearLayout layout = (LinearLayout)ViewUtil.findViewByName(context, "ll_dialog", view);
         ((ProgressBar)ViewUtil.findViewByName(context, "pb_progress_bar", view)).setVisibility(View.VISIBLE);
         // The content fills the dialog window.
         dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
         if (hasNavigationBar(context)) {
            setImmersiveWindow(dialog.getWindow());
         }

         return dialog;
      }

      return null;
   }

   // Every path ends in dismissing the dialog; failures are only logged.
   public void dismissProgressDialog() {
      try {
         Activity current = this.activity;
         // A live activity or a showing dialog skips to the single dismiss below. Either way the
         // stored dialog is dismissed, and a null dialog throws NullPointerException, which the
         // catch logs.
         if (current == null || current.isFinishing()) {
            Dialog shown = this.progressDialog;
            if (shown == null || !shown.isShowing()) {
               Activity owner = this.activity;
               if (owner == null) {
                  this.progressDialog.dismiss();
                  return;
               }

               if (owner.isFinishing()) {
                  this.progressDialog.dismiss();
                  return;
               }

               Dialog dialog = this.progressDialog;
               if (dialog == null) {
                  dialog.dismiss();
                  return;
               }

               dialog.dismiss();
               return;
            }
         }

         this.progressDialog.dismiss();
      } catch (Throwable e) {
         Logger.logTaggedError("closeProgressDialog", "closeProgressDialog error: ", e.getLocalizedMessage());
      }
   }

   /**
    * Stores the activity first, so dismissProgressDialog sees it even if building the dialog
    * fails. A null activity returns with nothing else done.
    */
   public void showProgressDialog(Activity activity) {
      this.activity = activity;
      if (activity != null) {
         try {
            Dialog current;
            // A new dialog is built unless the activity is finishing and the current dialog is
            // already showing.
            if (!activity.isFinishing() || (current = this.progressDialog) == null || !current.isShowing()) {
               this.createdDialog = createProgressDialog(activity, false, "Loading...");
               if (this.createdDialog != null) {
                  // A null result leaves the previous dialog in place; a new one replaces it only
                  // once the previous one is dismissed, so none stays on screen unreferenced.
                  try {
                     if (this.progressDialog != null) {
                        this.progressDialog.dismiss();
                     }
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
                  this.progressDialog = this.createdDialog;
               }

               if (this.progressDialog != null) {
                  // The dialog cannot be cancelled by the back key or by touches outside it, so
                  // only dismiss closes it.
                  this.progressDialog.setCancelable(false);
               }
            }

            // Dismissing the stored dialog here means the isShowing test below sees it hidden, so
            // the dialog is shown afresh on each call.
            try {
               if (this.progressDialog != null) {
                  this.progressDialog.dismiss();
               }
            } catch (Exception e) {
               e.printStackTrace();
            }

            if (!this.activity.isFinishing() && this.activity != null && !this.progressDialog.isShowing()) {
               // Both show and the new Handler need a thread with a Looper, normally the UI
               // thread. A thread without one throws, and the outer catch logs the error.
               this.progressDialog.show();
               // Checks on the dialog again after ten seconds.
               (new Handler()).postDelayed(new ProgressDialogWatcher(this), 10000L);
            }

            return;
         } catch (Throwable e) {
            Logger.logTaggedError("openProgressDialog", "openProgressDialog error: ", e.getLocalizedMessage());
         }
      }

   }
}
