/*
 * Contract between the SDK and the game. The abstract methods are what a game must implement, and
 * the default methods map alternate names onto them, so overriding a target also covers its
 * aliases.
 */
package callback;

import java.util.List;

import listener.UpdateListener;

/**
 * The game's callback: the game implements it and hands it to
 * {@code NeoManager.init(activity, key, payCallback)}; every result of the SDK comes back through it.
 * A second name that some callers use for the same result is a default method that hands on.
 * The saved-data upload result comes as UpdateListener.onSuccess(dataType) / onFailed(dataType, msg).
 */
public interface PayCallback extends UpdateListener {

    /** Init failed, e.g. "1901007" when gameId or opId is empty. */
    void onInitError(String code, String msg);

    /** Init result: the JSON the init request returned. */
    void onResult(String json);

    /** Event sent from the test-mode dialog. */
    void onEvent(String eventName);

    /** The SDK asks the game to reload. */
    void reload();

    /** Login result JSON. */
    void handleLoginResult(String json);

    /** Goods to deliver (order id or order JSON). */
    void onConsume(String extra);

    void onPaySuccess();

    void onPayFailed(String code, String msg);

    /** Pay-wall dialog confirmed. */
    void onPayResult(String result);

    /** Product list: one JSON string per product. */
    void onProductList(List productList);

    void onProductListFail(String code, String msg);

    /** Init failure screen. */
    default void onError(String code, String msg) {
        // Takes the same route as onInitError, so a game only implements that one.
        onInitError(code, msg);
    }

    default void onPayFail(String code, String msg) {
        // onPayFail, onFail, onRechargeError, the two-string onResult and onPayEvent all reduce to
        // onPayFailed, with their arguments unchanged.
        onPayFailed(code, msg);
    }

    default void onFail(String code, String msg) {
        onPayFailed(code, msg);
    }

    /** Pay requested while offline. */
    default void onRechargeError(String code, String msg) {
        onPayFailed(code, msg);
    }

    /** Neo coin payment failed. */
    default void onResult(String code, String msg) {
        // This is an overload by argument count: the two-string onResult is a pay failure, unlike
        // the one-string init result.
        onPayFailed(code, msg);
    }

    default void onPayEvent(String code, String msg) {
        onPayFailed(code, msg);
    }

    /** Pay-wall dialog confirmed (older games). */
    default void onPayClosed() {
        // The result passed on is the empty string; an implementer that overrides onPayClosed, as
        // MainActivity does, bypasses onPayResult.
        onPayResult("");
    }
}
