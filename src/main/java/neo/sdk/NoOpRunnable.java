/*
 * Runnable whose run does nothing, usable wherever a Runnable is required.
 */
package neo.sdk;

public final class NoOpRunnable implements Runnable {

    /**
     * 空操作 Runnable，不做任何事情
     */
    @Override
    public final void run() {
        // 空方法体，不执行任何操作
    }
}
