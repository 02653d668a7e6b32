package neo.sdk3;

/**
 * 由 {@link ProcessResultListener} 延迟 300ms 后执行，调用 {@link NeoManager#restartApp}。
 */
public final class DelayedRetryTask implements Runnable {
    public final ProcessResultListener owner;

    /**
     * @param owner 所属的 ProcessResultListener 实例
     */
    public DelayedRetryTask(ProcessResultListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Reaches the NeoManager through ProcessResultListener and ServerRequestTask, then
        // restarts using its activity.
        NeoManager.restartApp(NeoManager.getActivity(owner.owner.sdk));
    }
}
