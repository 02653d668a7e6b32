/*
 * Reports a bind failure to the owner's listener with code 1, the stored message and the owner's
 * thirdOpenId.
 */
package app.login;

public final class ErrorCallbackTask implements Runnable {
    public final BindThirdAccountTask owner;
    public final String message;

    public ErrorCallbackTask(BindThirdAccountTask owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        owner.listener.onCallback(1, message, owner.thirdOpenId);
    }
}
