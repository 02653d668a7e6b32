/*
 * Runnable that reports its stored index to a ResultCallback, always with an empty message.
 */
package neo.sdk;

public final class MessageRunnable implements Runnable {
    public final ResultCallback owner;
    public final int index;

    public MessageRunnable(ResultCallback owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
        owner.onResult(index, "");
    }
}
