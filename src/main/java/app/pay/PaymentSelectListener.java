/*
 * Selects payment type 1 on the host view when its row is clicked: it sets payType, refreshes the
 * price text, and swaps row backgrounds so only quackLayout shows the selected drawable.
 */
package app.pay;

import android.view.View;

import neo.sdk.ResourceUtil;

/**
 * Click listener that selects a payment channel row
 */
public final class PaymentSelectListener implements View.OnClickListener {
    public final NeoPayView host;

    public PaymentSelectListener(NeoPayView host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.payType = 1;

        host.refreshPriceText();

        host.quackLayout.setBackgroundResource(ResourceUtil.getResHelper(host.activity).getIdentifier("pay_layout_selected", "drawable"));
        // The other two rows may be null, so each is reset to the normal drawable only when it
        // exists.
        if (host.googlePayLayout != null) {
            host.googlePayLayout.setBackgroundResource(ResourceUtil.getResHelper(host.activity).getIdentifier("pay_layout_normal", "drawable"));
        }
        if (host.neoLayout != null) {
            host.neoLayout.setBackgroundResource(ResourceUtil.getResHelper(host.activity).getIdentifier("pay_layout_normal", "drawable"));
        }
    }
}
