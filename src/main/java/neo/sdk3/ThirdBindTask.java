/*
 * Runnable that runs ServerRequestTask for the stored provider, passing null where the callback
 * goes.
 */
package neo.sdk3;

/**
 * Started by {@link NeoManager#bindThirdPartyAccount}: the bind of the requested provider (2 is
 * Google) without a game callback, through the same flow as
 * {@link NeoManager#bindThirdPartyWithCallback}.
 */
public final class ThirdBindTask implements Runnable {
    public final NeoManager sdk;
    public final int provider;

    public ThirdBindTask(NeoManager sdk, int provider) {
        this.sdk = sdk;
        this.provider = provider;
    }

    @Override
    public final void run() {
        // run() is called directly, so the request happens on whichever thread runs this task.
        new ServerRequestTask(sdk, provider, null).run();
    }
}
