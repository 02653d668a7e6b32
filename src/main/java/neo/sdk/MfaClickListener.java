/*
 * Selects the "mfa" mode on the settings dialog; the field must be written before
 * updateLayoutForType runs, since that call rebuilds the layout for the current type.
 */
package neo.sdk;

import android.view.View;

/**
 * MFA类型点击监听器
 * 设置MFA类型并更新布局
 */
public final class MfaClickListener implements View.OnClickListener {

    public final SettingsDialog host;

    public MfaClickListener(SettingsDialog dialog) {
        this.host = dialog;
    }

    @Override
    public final void onClick(View view) {
        host.mfaType = "mfa";
        host.updateLayoutForType();
    }
}
