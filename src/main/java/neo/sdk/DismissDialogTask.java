/*
 * Calls dismiss on the owner of the given WebViewBridge each time it is run.
 */
package neo.sdk;

public final class DismissDialogTask implements Runnable {
    public final WebViewBridge holder;

    public DismissDialogTask(WebViewBridge holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        this.holder.owner.dismiss();
    }

}
