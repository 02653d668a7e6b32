/*
 * Runnable that dismisses both dialogs held by the SuperLoginTask, in order.
 */
package neo.sdk;

public final class DismissTask2 implements Runnable {

    public final SuperLoginTask holder;

    public DismissTask2(SuperLoginTask holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.dialog.dismiss();
        holder.payDialog.dismiss();
    }
}
