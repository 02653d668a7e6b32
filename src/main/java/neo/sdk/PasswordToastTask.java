/*
 * Shows a toast of the localized string under Neo_password_ditto, using the activity held by the
 * sign-up listener's form.
 */
package neo.sdk;

import android.widget.Toast;

import neo.sdk2.LocalizedStrings;

/**
 * 密码提示任务
 * 显示密码相关的 Toast 消息
 */
public final class PasswordToastTask implements Runnable {

    public final SignUpClickListener host;

    public PasswordToastTask(SignUpClickListener listener) {
        this.host = listener;
    }

    @Override
    public final void run() {
        // Duration 1 equals Toast.LENGTH_LONG; the "" + prefix turns a null lookup result into the
        // text "null".
        Toast.makeText(
            host.form.activity,
            "" + LocalizedStrings.getInstance().getString("Neo_password_ditto"),
            1
        ).show();
    }
}
