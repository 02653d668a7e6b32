/*
 * Runnable that calls dismiss on the owner of the given TurnstileBridge.
 */
package neo.sdk;

public final class DismissTask implements Runnable {
    public final TurnstileBridge bridge;

    public DismissTask(TurnstileBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void run() {
        bridge.owner.dismiss();
    }
}
