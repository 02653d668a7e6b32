/*
 * Runnable that calls reload on ActivityHolder's static callbackHolder when run.
 */
package neo.sdk;

public final class ReloadTask implements Runnable {
    @Override
    public void run() {
        ActivityHolder.callbackHolder.reload();
    }
}
