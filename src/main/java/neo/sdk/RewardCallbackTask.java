/*
 * Reads the ad_callback_reward flag from the manager's stored init result into AdConfig before
 * loading ads, so the load sees the updated flag.
 */
package neo.sdk;

import java.util.Map;

import config.AdConfig;
import neo.sdk2.NeoUtils;

/**
 * 奖励回调任务
 * 处理广告奖励回调
 */
public final class RewardCallbackTask implements Runnable {

    public final ThirdLoginManager manager;

    public RewardCallbackTask(ThirdLoginManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        Map params = NeoUtils.jsonStringToMap(manager.initResult);
        if (params.containsKey("ad_callback_reward")) {
            // Only the value "1" sets true; when the key is absent, the previous value is left as
            // it was.
            AdConfig.callbackReward = params.get("ad_callback_reward").equals("1");
        }
        AdConfig.getInstance().load(manager.activity, null);
    }
}
