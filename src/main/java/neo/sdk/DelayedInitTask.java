package neo.sdk;

import java.util.Map;

import config.SdkConfig;
import neo.sdk2.NeoUtils;
import neo.util.Logger;

/**
 * Runs 2 s after a login (ThirdLoginManager.onLoginSuccess, LoginFinishTask) and applies the
 * switches of the stored init result, merged with the login, to the manager. A key that is absent
 * leaves its switch as it is; "1" turns a switch on, anything else off.
 * <ul>
 *   <li>bindMode → applyBindMode ("0", "1", "2": Neo coin pay)</li>
 *   <li>isBindGoogle → googleBound</li>
 *   <li>webPay → unbinding (the web pay row and the pay screen)</li>
 *   <li>discountPrice → errorCode 1 (pay at the discount prices, with badges)</li>
 *   <li>webPayDiscount → lastError (web pay's saving, in percent)</li>
 *   <li>neoPayDiscount, neoPayDiscountBefore → retryTimes, initStep (NEO pay's saving now and before)</li>
 *   <li>turnstile → loginReady (the Cloudflare Turnstile check in place of the image code)</li>
 *   <li>questionnaire → retryCount 1 (the questionnaire page opens)</li>
 *   <li>clientPay → SdkConfig.clientPay (client-pay orders are saved and polled)</li>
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
            if (config.containsKey("webPay")) manager.unbinding = isOn(config.get("webPay"));
            if (config.containsKey("discountPrice")) manager.errorCode = isOn(config.get("discountPrice")) ? 1 : 0;
            if (config.containsKey("webPayDiscount")) manager.lastError = String.valueOf(config.get("webPayDiscount"));
            if (config.containsKey("neoPayDiscount")) manager.retryTimes = Integer.parseInt(String.valueOf(config.get("neoPayDiscount")));
            if (config.containsKey("neoPayDiscountBefore")) manager.initStep = Integer.parseInt(String.valueOf(config.get("neoPayDiscountBefore")));
            if (config.containsKey("turnstile")) manager.loginReady = isOn(config.get("turnstile"));
            if (config.containsKey("questionnaire")) manager.retryCount = isOn(config.get("questionnaire")) ? 1 : 0;
            if (config.containsKey("clientPay")) SdkConfig.getInstance().setClientPay(isOn(config.get("clientPay")));
        } catch (Exception e) {
            Logger.error("delayInit", "delay init Exception:", e);
        }
    }

    private static boolean isOn(Object value) {
        return "1".equals(String.valueOf(value));
    }
}
