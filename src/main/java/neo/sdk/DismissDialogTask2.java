package neo.sdk;

/**
 * 关闭弹窗
 */
public final class DismissDialogTask2 implements Runnable {

    public final WebJsBridge dialog;

    public DismissDialogTask2(WebJsBridge dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.owner.dismiss();
    }
}
