/*
 * Reads the init config stored on the manager and starts GooglePayManager.makeupOrderList for the
 * manager's activity when the config asks for it or the caller forces it.
 */
package neo.sdk;

import java.util.Map;

import app.pay.GooglePayManager;
import neo.sdk2.NeoUtils;

public final class MakeupOrderTask implements Runnable {
    public final ThirdLoginManager manager;
    public final boolean forceUpdate;

    public MakeupOrderTask(final ThirdLoginManager manager, final boolean forceUpdate) {
        this.manager = manager;
        this.forceUpdate = forceUpdate;
    }

    @Override
    public final void run() {
        // initResult holds the config that InitCallback stored.
        final Map jsonStringToMap = NeoUtils.jsonStringToMap(this.manager.initResult);
        // The key must be present in every case. Then either the value "1" or forceUpdate triggers
        // the run. For example, makeupOrder "0" with forceUpdate true runs, but a config without
        // the key never runs.
        if (jsonStringToMap.containsKey("makeupOrder") && ("1".equals(jsonStringToMap.get("makeupOrder")) || this.forceUpdate)) {
            GooglePayManager.makeupOrderList(this.manager.activity);
        }
    }
}
