/*
 * Bound to one dialog at construction; any tap on the view it is attached to dismisses that
 * dialog.
 */
package neo.sdk;

import android.view.View;

/**
 * 通用 Dismiss 点击监听器
 * 点击时关闭指定对话框
 */
public final class DismissClickListener implements View.OnClickListener {

    public final BaseSdkDialog dialog;

    public DismissClickListener(BaseSdkDialog dismissDialog) {
        this.dialog = dismissDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
