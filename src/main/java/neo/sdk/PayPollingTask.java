/*
 * Saves a client-paid order in local storage, then starts polling for its result. When SdkConfig
 * reports client pay, or the pay mode is anything but "1", the order number is written to the
 * shared preferences named "client_order_" plus the logged-in account. Polling starts in every
 * case, including when nothing was saved.
 */
package neo.sdk;

import android.content.Context;
import android.text.TextUtils;

import app.login.LoginManager;
import app.login.UserInfo;
import neo.util.Logger;
import config.SdkConfig;

public final class PayPollingTask implements Runnable {

    public final ClientOrderStore owner;
    public final Context context;
    public final String orderNo;
    public final String payMode;

    public PayPollingTask(ClientOrderStore clientOrderStore, Context context, String orderNo, String payMode) {
        this.owner = clientOrderStore;
        this.context = context;
        this.orderNo = orderNo;
        this.payMode = payMode;
    }

    @Override
    public final void run() {
        Logger.debug("client pay, start polling");
        // The time is taken before any work, so the stored stamp marks when the task began.
        long currentTimeMillis = System.currentTimeMillis();
        Context context = this.context;
        String orderNo = this.orderNo;
        String payMode = this.payMode;
        SdkConfig config = SdkConfig.getInstance();
        boolean isClientPay = config.isClientPay();
        Logger.debug("pay mode client/server:" + isClientPay);
        // With client pay off, equals is called on payMode, so it must not be null here.
        if (isClientPay || !payMode.equals("1")) {
            UserInfo userInfo = LoginManager.getInstance().getUserInfo(context);
            if (userInfo != null) {
                String account = userInfo.getAccount();
                if (!TextUtils.isEmpty(account)) {
                    // commit() writes synchronously and its boolean result is what gets logged;
                    // pay mode "2" at time 12345 stores "2_12345" under the order number.
                    Logger.debug("client pay,save order to local\uff1a" + orderNo + "," + context.getSharedPreferences("client_order_" + account, 0).edit().putString(orderNo, payMode + "_" + currentTimeMillis).commit());
                }
            }
        }
        OrderPollingManager.startPolling(new StringPair(this.orderNo, this.payMode));
    }
}
