/*
 * Trims the entered image code and, when it is empty, shows a localized toast and stops; otherwise
 * it passes the code to the dialog's listener if one is set.
 */
package neo.sdk;

import android.text.TextUtils;
import android.view.View;

import neo.sdk2.LocalizedStrings;
import neo.util.ToastHelper;

/**
 * 图形验证码弹窗提交按钮点击监听
 */
public final class SubmitClickListener implements View.OnClickListener {

    public final ImageCodeDialog owner;

    public SubmitClickListener(ImageCodeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String code = owner.codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastHelper.show(owner.context, String.format("%s", LocalizedStrings.getInstance().getString("Neo_code_null")));
            return;
        }
        // A null listener drops a valid code without feedback, and this listener never closes the
        // dialog.
        if (owner.listener != null) {
            owner.listener.onValue(code);
        }
    }
}
