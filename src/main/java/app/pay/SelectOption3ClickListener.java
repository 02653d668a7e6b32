/*
 * Selects payment option 3 in the pay view. payType becomes 3 before refreshPriceText, so the
 * refresh can use the new value. neoLayout gets the selected background, and the other two
 * layouts, when present, get the normal one. The drawables are looked up by name through
 * ResourceUtil on each click.
 */
package app.pay;

import android.view.View;

import neo.sdk.ResourceUtil;

public final class SelectOption3ClickListener implements View.OnClickListener {
    public final NeoPayView owner;

    public SelectOption3ClickListener(NeoPayView owner_) {
        owner = owner_;
    }

    @Override
    public final void onClick(View v) {
        owner.payType = 3;
        owner.refreshPriceText();
        // neoLayout is used without a null check, so it must exist here. The other two
        // layouts are optional.
        owner.neoLayout.setBackgroundResource(ResourceUtil.getInstance(owner.activity).getIdentifier("pay_layout_selected", "drawable"));
        if (owner.quackLayout != null) {
            owner.quackLayout.setBackgroundResource(ResourceUtil.getInstance(owner.activity).getIdentifier("pay_layout_normal", "drawable"));
        }
        if (owner.googlePayLayout != null) {
            owner.googlePayLayout.setBackgroundResource(ResourceUtil.getInstance(owner.activity).getIdentifier("pay_layout_normal", "drawable"));
        }
    }
}
