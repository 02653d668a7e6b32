/*
 * Closes the pay flow: finishes the web view client's activity, dismisses the NeoPayView singleton
 * and logs the pay event with value 0.
 */
package app.login;

import app.pay.NeoPayView;
import neo.sdk2.NeoUtils;
import neo.util.Logger;

public final class PayCloseTask implements Runnable {
    public final LoginWebViewClient owner;

    public PayCloseTask(LoginWebViewClient owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Logger.info("webview", "close pay view", "");
        owner.activity.finish();
        NeoPayView.getInstance().dismiss();
        NeoUtils.noopLog("dc_neo_sdk_pay_success", 0);
    }
}
