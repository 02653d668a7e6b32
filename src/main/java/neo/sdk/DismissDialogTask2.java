/*
 * Runnable that dismisses the owner of the given WebViewBridge when run.
 */
package neo.sdk;

/**
 * 关闭弹窗
 */
public final class DismissDialogTask2 implements Runnable {

    public final WebViewBridge dialog;

    public DismissDialogTask2(WebViewBridge dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.owner.dismiss();
    }
}
