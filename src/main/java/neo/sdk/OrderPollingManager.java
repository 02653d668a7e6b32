package neo.sdk;

import java.util.concurrent.ConcurrentHashMap;

import neo.util.Logger;

/**
 * Order polling manager.
 * Manages order polling to avoid duplicate requests for the same order.
 */
public abstract class OrderPollingManager {
    public static final ConcurrentHashMap pollingOrders = new ConcurrentHashMap();

    /**
     * Start polling for an order unless polling for it has already been started.
     * The first status check is scheduled after 1000 ms.
     */
    public static void startPolling(StringPair pair) {
        // ConcurrentHashMap rejects null keys, so a null order id throws NullPointerException
        // here.
        Object orderId = pair.first;
        // putIfAbsent is atomic: of two concurrent calls for one order, only one starts a polling
        // chain.
        if (pollingOrders.putIfAbsent(orderId, Boolean.TRUE) != null) {
            Logger.debug((new StringBuilder("iap have orderId，don't new polling:")).append(orderId).toString());
            return;
        }
        Logger.debug("start polling");

        new PollingScheduler(pair).scheduleCheck(1000L);
    }
}
