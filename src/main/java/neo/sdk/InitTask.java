/*
 * Runnable that calls NeoUtils.getClientIp and discards its return value.
 */
package neo.sdk;

import neo.sdk2.NeoUtils;

public final class InitTask implements Runnable {
    @Override
    public final void run() {
        NeoUtils.getClientIp();
    }
}
