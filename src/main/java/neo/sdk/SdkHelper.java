/*
 * Static helpers for SDK flows. They merge and deliver an init result, start the IAA product list
 * and order notify requests in the background, read the default time zone, and show a manual login
 * dialog with email and password fields.
 */
package neo.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.icu.util.TimeZone;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Iterator;

import org.json.JSONObject;

import app.login.LoginManager;
import config.SdkConfig;
import neo.sdk3.NeoManager;
import neo.util.Logger;
import neo.util.TaskRunner;

public abstract class SdkHelper {
   /**
    * Keys from info are copied over initResult, so a key found in both takes info's value. If
    * either string is not valid JSON, the merge is dropped and initResult is delivered as it came.
    * E.g. initResult {"a":1,"b":2} with info {"b":3} gives {"a":1,"b":3}. SuperLoginTask passes
    * its decrypted reply as info.
    */
   public static void deliverInitResult(Activity activity, String info, String initResult) {
      try {
         JSONObject merged = new JSONObject(initResult);
         JSONObject extra = new JSONObject(info);
         Iterator<String> keys = extra.keys();
         while (keys.hasNext()) {
            String key = keys.next();
            merged.put(key, extra.get(key));
         }
         initResult = merged.toString();
      } catch (Exception e) {
      }

      StringBuilder message = new StringBuilder();
      message.append("finalInitResult end:");
      message.append(initResult);
      Logger.info(message.toString());
      activity.runOnUiThread(new LoginFinishTask(activity, initResult));
   }

   public static void fetchIaaProductList(StringCallback2 callback) {
      Logger.info("getIAAProductList");
      TaskRunner.runInBackground(new ProductListFetcher(callback));
   }

   /**
    * Decodes the fixed Base64 literal with default flags into a String using the platform charset.
    */
   public static String getDecodedValue() {
      byte[] bytes = Base64.decode("TUQ1", 0);
      return new String(bytes);
   }

   /**
    * The consume callback gets a JSON order holding the id, the logged-in account, the game id,
    * "iaa" as from, and customData, with null or empty customData becoming "". If building it
    * fails, only that callback is skipped: the order is still saved under "2" and the notify task
    * still starts.
    */
   public static void notifyIaaOrder(Activity activity, String orderId, String customData) {
      try {
         JSONObject order = new JSONObject();
         order.put("orderId", orderId);
         order.put("account", LoginManager.getInstance().getUserInfo(activity).getAccount());
         order.put("gameId", SdkConfig.getInstance().getGameId());
         order.put("from", "iaa");
         order.put("customData", TextUtils.isEmpty(customData) ? "" : customData);
         NeoManager.getInstance().onClientConsume(orderId, order.toString());
      } catch (Exception e) {
      }

      ClientOrderStore.getInstance().saveOrder(activity, orderId, "2");
      Logger.infoWithTag("getIAANotify", "getIAANotify orderId:", orderId);
      TaskRunner.runInBackground(new IaaNotifyTask(activity, orderId));
   }

   /**
    * Uses android.icu's TimeZone, which is available from API level 24.
    */
   public static String getTimeZoneId() {
      return TimeZone.getDefault().getID();
   }

   /**
    * Nothing is shown for a null or finishing activity. The positive button is given no listener
    * in the builder. Its LoginClickListener is attached after show, because getButton returns the
    * button only once the dialog is shown. A listener set this way also replaces the builder's
    * automatic dismiss on click.
    */
   public static void showLoginDialog(Activity activity, String extra, NeoPayDialog payDialog) {
      if (activity != null && !activity.isFinishing()) {
         AlertDialog.Builder builder = new AlertDialog.Builder(activity);
         builder.setTitle("\u8d85\u767b");
         LinearLayout layout = new LinearLayout(activity);
         layout.setOrientation(LinearLayout.VERTICAL);
         // These padding values are raw pixels, not dp.
         layout.setPadding(50, 40, 50, 10);
         EditText emailInput = new EditText(activity);
         emailInput.setHint("\u8bf7\u8f93\u5165\u90ae\u7bb1");
         emailInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
         layout.addView(emailInput);
         EditText passwordInput = new EditText(activity);
         passwordInput.setHint("\u8bf7\u8f93\u5165\u5bc6\u7801");
         passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
         layout.addView(passwordInput);
         builder.setView(layout);
         builder.setPositiveButton("\u78ba\u5b9a", null);
         builder.setNegativeButton("\u53d6\u6d88", new CancelClickListener());
         builder.setCancelable(false);
         AlertDialog dialog = builder.create();
         dialog.setCanceledOnTouchOutside(false);
         dialog.show();
         Button confirmButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
         confirmButton.setOnClickListener(new LoginClickListener(emailInput, passwordInput, activity, dialog, confirmButton, extra, payDialog));
      }
   }
}
