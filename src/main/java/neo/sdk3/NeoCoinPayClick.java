package neo.sdk3;

import android.view.View;

import app.pay.GooglePayManager;
import app.pay.NeoPayView;
import neo.sdk.ParamBuilder;
import neo.sdk.ThirdLoginManager;

/**
 * NeoCoins 支付提示框的 NeoCoins 支付按钮点击事件。
 *
 * <p>在用户点击后：</p>
 * <ol>
 *   <li>关闭提示框</li>
 *   <li>统计 webPay / googlePay / isBindAllowed 中成立的项数</li>
 *   <li>多于一项 → {@link NeoPayView} 的 show 或 {@code showPayView}</li>
 *   <li>否则 → {@code startPay}（GooglePayManager 流程）</li>
 * </ol>
 */
public final class NeoCoinPayClick implements View.OnClickListener {
    public final PurchaseCallback owner;

    /** NeoCoins 余额，用于格式化显示 */
    public final double coinBalance;

    /**
     * @param owner 所属的 PurchaseCallback 实例
     * @param coinBalance NeoCoins 余额，用于格式化显示
     * @param pointValue 点券积分，当前未使用
     */
    public NeoCoinPayClick(PurchaseCallback owner, double coinBalance, long pointValue) {
        this.owner = owner;
        this.coinBalance = coinBalance;
    }

    @Override
    public final void onClick(View view) {
        // The current tip dialog is dismissed first, so the pay views open without it on top.
        owner.sdk.portraitTipView.dismiss();

        // 统计成立的项数：webPay + googlePay + isBindAllowed
        int enabledCount = 0;
        if (ThirdLoginManager.getInstance().webPay) {
            enabledCount++;
        }
        if (ThirdLoginManager.getInstance().googlePay) {
            enabledCount++;
        }
        if (ThirdLoginManager.getInstance().isBindAllowed()) {
            enabledCount++;
        }

        if (enabledCount > 1) {
            // 多于一项成立，走 NeoPayView 支付流程
            if (ThirdLoginManager.getInstance().isBindAllowed()) {
                // Passes true here, where PurchaseCallback's low-balance path passes false.
                NeoPayView.getInstance().show(NeoManager.getActivity(owner.sdk), owner.params, ParamBuilder.formatMoney(coinBalance), true, NeoManager.getPayCallback(owner.sdk));
                return;
            }
            NeoPayView.getInstance().showPayView(NeoManager.getActivity(owner.sdk), owner.params, NeoManager.getPayCallback(owner.sdk));
            return;
        }

        // 其他情况：走 GooglePayManager 流程
        GooglePayManager.getInstance().startPay(NeoManager.getActivity(owner.sdk), owner.params, false, NeoManager.getPayCallback(owner.sdk));
    }
}
