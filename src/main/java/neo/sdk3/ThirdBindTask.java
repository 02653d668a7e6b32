package neo.sdk3;

/**
 * Started by {@link NeoManager#bindThirdPartyAccount}: the Google bind (type 2) without a game
 * callback, through the same flow as {@link NeoManager#bindThirdPartyWithCallback}.
 */
public final class ThirdBindTask implements Runnable {
    public final NeoManager sdk;

    public ThirdBindTask(NeoManager sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void run() {
        new ServerRequestTask(sdk, 2, null).run();
    }
}
