/*
 * Wraps a LoginCallback2 fixed at construction so that its onFinish can be handed to any Runnable
 * executor and fired later.
 */
package neo.sdk;

/**
 * 回调执行任务
 * 执行回调（回调为空时不做任何事）
 */
public final class CallbackRunnable2 implements Runnable {

    public final LoginCallback2 callback;

    public CallbackRunnable2(LoginCallback2 cb) {
        this.callback = cb;
    }

    @Override
    public final void run() {
        if (callback != null) callback.onFinish();
    }
}
