/*
 * Runnable that delivers a result string to the owning dialog's success listener, if one is set,
 * and then dismisses that dialog.
 */
package neo.sdk;

import callback.SuccessListener;

/**
 * 回调成功结果并关闭弹窗
 */
public final class DialogSuccessTask implements Runnable {

    public final TurnstileBridge dialog;
    public final String result;

    public DialogSuccessTask(TurnstileBridge dialog, String result) {
        this.dialog = dialog;
        this.result = result;
    }

    @Override
    public void run() {
        SuccessListener listener = dialog.owner.callback;
        if (listener != null) {
            listener.onSuccess(result);
        }
        // Dismiss runs whether or not a listener was set.
        dialog.owner.dismiss();
    }
}
