/*
 * Reads the typed email from the host bind dialog and, after a debounce and the host's validation,
 * starts one of two verification dialogs. Each is given a new callback object holding this
 * listener and the cleaned email, so the later verification step can carry that email forward.
 */
package neo.sdk;

import android.view.View;

import app.login.LoginManager;
import neo.sdk2.NeoUtils;
import neo.util.Logger;

/**
 * 绑定邮箱按钮点击监听器
 * 验证邮箱格式并触发 Cloudflare 验证或显示图片验证码对话框
 */
public final class BindClickListener implements View.OnClickListener {

    public final BindEmailDialog host;

    public BindClickListener(BindEmailDialog dialog) {
        this.host = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (NeoUtils.isFastClick("claim:okButton", host.activity, false)) {
            return;
        }

        String email = host.emailField.getText().toString().trim()
            .replaceAll(" ", "");

        if (!host.validateEmail(email)) {
            return;
        }

        try {
            // The image-code dialog is stored on the host before show(), so the host keeps a
            // reference to the dialog it opened.
            if (ThirdLoginManager.getInstance().turnstile) {
                LoginManager.showCloudflareDialog(
                    host.activity,
                    new GoogleBindTask(this, email));
            } else {
                host.dialogController = new ImageCodeDialog(host.activity);
                host.dialogController.setListener(new BindCodeCallbackImpl(this, email));
                host.dialogController.show();
            }
        } catch (Exception e) {
            // Any failure while building or showing either dialog is logged and swallowed, and the
            // tap then has no further effect.
            Logger.logException("setRefresh", "neo bind is Exception:", e);
        }
    }
}
