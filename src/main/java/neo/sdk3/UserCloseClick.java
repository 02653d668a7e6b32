package neo.sdk3;

import android.view.View;

import app.pay.GooglePayManager;

/**
 * NeoCoins 支付提示框的关闭按钮。
 *
 * <p>在用户点击关闭按钮后：</p>
 * <ol>
 *   <li>通知 {@link GooglePayManager} 支付失败（用户主动关闭）</li>
 *   <li>关闭提示框</li>
 * </ol>
 */
public final class UserCloseClick implements View.OnClickListener {
    public final PurchaseCallback owner;

    /**
     * @param owner 所属的 PurchaseCallback 实例
     */
    public UserCloseClick(PurchaseCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Failure is reported with code 1903001 before the dialog is dismissed, so the pay
        // callback hears of the close.
        GooglePayManager.getInstance().onPayFail(1903001, "user close", "", "");
        owner.sdk.portraitTipView.dismiss();
    }
}
