/*
 * Receives ad lifecycle events: load results, display failure, reward and close.
 */
package ads;

public interface AdCallback {

    void onUserRewarded();

    void onAdShowFailed(int errorCode);

    void onAdClosed();

    void onAdFailedToLoad(int errorCode);

    void onAdLoaded();
}
