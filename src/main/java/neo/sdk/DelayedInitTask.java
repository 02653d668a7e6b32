/*
 * Parses manager.initResult into a map and copies each key that is present into a field of
 * ThirdLoginManager or SdkConfig, in a fixed order inside one try block. A failure part-way stops
 * the rest. For example, if neoPayDiscount is not a number, the keys before it are already
 * applied, but neoPayDiscountBefore, turnstile, questionnaire and clientPay stay unchanged.
 */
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
 *   <li>webPay → webPay (the web pay row and the pay screen)</li>
 *   <li>discountPrice → discountPrice 1 (pay at the discount prices, with badges)</li>
 *   <li>webPayDiscount → webPayDiscount (web pay's saving, in percent)</li>
 *   <li>neoPayDiscount, neoPayDiscountBefore → neoPayDiscount, neoPayDiscountBefore (NEO pay's saving now and before)</li>
 *   <li>turnstile → turnstile (the Cloudflare Turnstile check in place of the image code)</li>
 *   <li>questionnaire → questionnaire 1 (the questionnaire page opens)</li>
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
            // Every switch below depends on this map; if parsing throws, nothing is changed.
            Map config = NeoUtils.jsonStringToMap(manager.initResult);
            if (config.containsKey("bindMode")) manager.applyBindMode(String.valueOf(config.get("bindMode")));
            if (config.containsKey("isBindGoogle")) manager.googleBound = isOn(config.get("isBindGoogle"));
            if (config.containsKey("webPay")) manager.webPay = isOn(config.get("webPay"));
            if (config.containsKey("discountPrice")) manager.discountPrice = isOn(config.get("discountPrice")) ? 1 : 0;
            // The discount is stored as text, so the number 15 becomes "15".
            if (config.containsKey("webPayDiscount")) manager.webPayDiscount = String.valueOf(config.get("webPayDiscount"));
            // Integer.parseInt reads the text form: "20" gives 20, but 20.5 or an empty value
            // throws and ends the run.
            if (config.containsKey("neoPayDiscount")) manager.neoPayDiscount = Integer.parseInt(String.valueOf(config.get("neoPayDiscount")));
            if (config.containsKey("neoPayDiscountBefore")) manager.neoPayDiscountBefore = Integer.parseInt(String.valueOf(config.get("neoPayDiscountBefore")));
            if (config.containsKey("turnstile")) manager.turnstile = isOn(config.get("turnstile"));
            if (config.containsKey("questionnaire")) manager.questionnaire = isOn(config.get("questionnaire")) ? 1 : 0;
            if (config.containsKey("clientPay")) SdkConfig.getInstance().setClientPay(isOn(config.get("clientPay")));
        } catch (Exception e) {
            Logger.error("delayInit", "delay init Exception:", e);
        }
    }

    /**
     * Compares the text form, so both the number 1 and the string "1" count as on, while true, 2
     * or "01" count as off.
     */
    private static boolean isOn(Object value) {
        return "1".equals(String.valueOf(value));
    }
}
