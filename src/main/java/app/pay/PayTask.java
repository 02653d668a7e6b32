/*
 * Runs the payment step for PayManager.startPay. It posts the order and game context to the
 * payment gateway, treats the response body as a URL, and opens it with a VIEW intent. It then
 * closes the pay view and shows the pay wall dialog through openPayWall. Any exception dismisses
 * the progress dialog and reports failure 1903012 through PayManager.
 */
package app.pay;

import android.content.Intent;
import android.net.Uri;

import neo.sdk2.ApiUrls;
import neo.sdk2.ProgressDialogManager;
import neo.sdk3.NeoManager;
import neo.util.Logger;
import neo.net.HttpClient;
import config.SdkConfig;

import java.util.HashMap;

public final class PayTask implements Runnable {
    public final String orderId;
    public final PayManager manager;

    public PayTask(PayManager manager_, String orderId_) {
        manager = manager_;
        orderId = orderId_;
    }

    @Override
    public final void run() {
        try {
            HashMap params = new HashMap();
            params.put("op_id", SdkConfig.getInstance().getOpId());
            params.put("game_id", SdkConfig.getInstance().getGameId());
            params.put("server_id", NeoManager.getInstance().getServerId());
            params.put("order_id", orderId);
            params.put("role_id", NeoManager.getInstance().getRoleId());
            params.put("set_channel", "1");
            params.put("choose_channel", "0");
            Logger.info("pay", "params:" + params, "");
            // The whole response body is used as the page address. No status or JSON is parsed, so
            // whatever text comes back goes straight to Uri.parse.
            String tmpPaymentUrl = new HttpClient().postForm(ApiUrls.getPaymentGatewayUrl(), params);
            Logger.info("pay", "payment to pay:", tmpPaymentUrl);
            // The progress dialog is closed on both the success path and the exception path.
            ProgressDialogManager.getInstance().dismissProgressDialog();
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addFlags(268435456);
            intent.setData(Uri.parse(tmpPaymentUrl));
            // If starting the activity throws, the pay view stays open, the pay wall is not shown,
            // and only the failure report runs.
            PayManager.getActivity(manager).startActivity(intent);
            NeoPayView.getInstance().dismiss();
            PayManager manager2 = manager;
            // openPayWall saves the order with status "1" and posts the dialog after the external
            // page has been opened.
            manager2.openPayWall(PayManager.getActivity(manager2), orderId);
        } catch (Exception ex2) {
            ProgressDialogManager.getInstance().dismissProgressDialog();
            Logger.logException("pay", "payment to pay Exception:", ex2);
            PayManager.reportPayFailure(manager, 1903012, "payment to pay Exception:" + ex2.getLocalizedMessage());
        }
    }
}
