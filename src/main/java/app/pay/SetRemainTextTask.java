/*
 * Sets the host's balance view to the localized remain label, a colon, and the amount formatted by
 * ParamBuilder.formatMoney.
 */
package app.pay;

import neo.sdk.ParamBuilder;
import neo.sdk2.LocalizedStrings;

public final class SetRemainTextTask implements Runnable {
    public final BalanceCallback owner;
    public final double remainValue;

    public SetRemainTextTask(BalanceCallback owner_, double remainValue_) {
        owner = owner_;
        remainValue = remainValue_;
    }

    @Override
    public final void run() {
        owner.host.balanceView.setText(LocalizedStrings.getInstance().getString("Neo_Pay_Account_Remain") + ":" + ParamBuilder.formatMoney(remainValue));
    }
}
