package neo.sdk3;

import android.view.View;

/**
 * NeoCoins 支付提示框的确认按钮。
 *
 * <p>在用户点击后：</p>
 * <ol>
 *   <li>调用 {@link NeoManager#startPurchaseFor}</li>
 *   <li>关闭提示框</li>
 * </ol>
 */
public final class DialogConfirmClick implements View.OnClickListener {
    public final PurchaseCallback owner;

    /**
     * @param owner 所属的 PurchaseCallback 实例
     */
    public DialogConfirmClick(PurchaseCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // The purchase starts before dismissing. portraitTipView is read at click time, so
        // whichever dialog is current gets dismissed.
        NeoManager.startPurchaseFor(owner.sdk, owner.params);
        owner.sdk.portraitTipView.dismiss();
    }
}
