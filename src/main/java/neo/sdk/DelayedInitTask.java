package neo.sdk;

import java.util.Map;

import neo.sdk2.NeoUtils;
import neo.util.Logger;

/**
 * Runs 2 s after a login (ThirdLoginManager.onLoginSuccess, LoginFinishTask) and applies the
 * switches of the stored init result, merged with the login, to the manager. A key that is absent
 * leaves its switch as it is; "1" turns a switch on, anything else off.
 * <ul>
 *   <li>bindMode → applyBindMode ("0", "1", "2": Neo coin pay)</li>
 *   <li>isBindGoogle → googleBound</li>
 * </ul>
 */
public final class DelayedInitTask implements Runnable {
    public final ThirdLoginManager manager;

    public DelayedInitTask(ThirdLoginManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        try {
            Map config = NeoUtils.jsonStringToMap(manager.hashValue);
            if (config.containsKey("bindMode")) manager.applyBindMode(String.valueOf(config.get("bindMode")));
            if (config.containsKey("isBindGoogle")) manager.googleBound = isOn(config.get("isBindGoogle"));
        } catch (Exception e) {
            Logger.error("delayInit", "delay init Exception:", e);
        }
    }

    private static boolean isOn(Object value) {
        return "1".equals(String.valueOf(value));
    }
}
