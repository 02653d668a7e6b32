/*
 * On click, writes "email" into the dialog's mfaType and then calls updateLayoutForType on the
 * same dialog.
 */
package neo.sdk;

import android.view.View;

// MFA 验证码弹窗的邮箱标签点击监听
public final class EmailTabClickListener implements View.OnClickListener {

    public final SettingsDialog dialog;

    public EmailTabClickListener(SettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.mfaType = "email";
        dialog.updateLayoutForType();
    }
}
