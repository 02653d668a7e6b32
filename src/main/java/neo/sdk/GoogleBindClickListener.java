/*
 * Handles the bind button. Rapid repeat clicks are dropped; otherwise a third-party bind is
 * started through NeoManager with a DismissCallback, or, in test mode, only the Neo_UC_BOUND toast
 * is shown.
 */
package neo.sdk;

import android.view.View;

import neo.sdk2.LocalizedStrings;
import neo.sdk2.NeoUtils;
import neo.sdk3.NeoManager;
import neo.util.ToastHelper;

/**
 * Google绑定按钮点击监听
 */
public final class GoogleBindClickListener implements View.OnClickListener {

    public final NeoLoginDialog2 owner;

    public GoogleBindClickListener(NeoLoginDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The "google" key scopes the fast-click check to this button.
        if (NeoUtils.isFastClick("google", owner.activity, true)) {
            return;
        }
        if (!NeoManager.getInstance().isTestModeEnabled()) {
            NeoManager.getInstance().bindThirdPartyWithCallback(2, new DismissCallback(this));
        } else {
            ToastHelper.show(owner.activity, LocalizedStrings.getInstance().getString("Neo_UC_BOUND"));
        }
    }
}
