/*
 * Reacts to an action by reading client_log from the login info, and acts only while
 * FeatureFlags.enabled is set. When the first comma-separated field is "1", it builds a text of
 * Google availability, server id, resource version and app key and posts a TestDialogTask to the
 * main thread. Otherwise it passes the init result JSON to the pay callback and clears the flag.
 */
package neo.sdk;

import android.app.Activity;

import java.util.Map;

import org.json.JSONObject;

import neo.sdk.ActionListener;
import callback.PayCallback;
import config.SdkConfig;
import neo.sdk2.NeoUtils;
import neo.sdk3.NeoManager;
import neo.util.Logger;
import neo.util.TaskRunner;

/**
 * 测试模式回调
 */
public final class TestModeCallback implements ActionListener {

    public final ThirdLoginManager manager;
    public final Map loginInfo;

    public TestModeCallback(ThirdLoginManager manager, Map loginInfo) {
        this.manager = manager;
        this.loginInfo = loginInfo;
    }

    @Override
    public void onAction(int val) {
        Activity activity = manager.activity;
        String initResult = manager.initResult;
        String appKey = manager.appKey;
        PayCallback payCallback = manager.listener;
        try {
            // A missing client_log makes toString throw a NullPointerException into the catch, so
            // nothing is shown or delivered.
            String client_log = loginInfo.get("client_log").toString();
            String[] logData = client_log.split(",");
            // initResult is parsed before the flag check, so invalid JSON stops both paths.
            JSONObject jsonObject = new JSONObject(initResult);
            if (FeatureFlags.enabled) {
                // E.g. "1,x" shows the dialog, while "0,x" or "2" sends the JSON to payCallback.
                if (logData[0].equals("1")) {
                    boolean isGoogle = NeoUtils.isGoogleAvailable(activity);
                    String serverId = NeoManager.getInstance().getServerId();
                    //拼接测试信息
                    StringBuffer sb = new StringBuffer();
                    sb.append("google available:" + isGoogle).append("\nserver id:" + serverId).append("\nresource v:" + SdkConfig.getInstance().getResourceVersion()).append("\n").append("isTest:" + appKey);
                    String infoOrder = jsonObject.toString();
                    String infoContent = sb.toString();
                    Logger.i("ShowIsTest");
                    TaskRunner.postToMain(new TestDialogTask(activity, payCallback, infoContent, infoOrder));
                } else {
                    payCallback.onResult(jsonObject.toString());
                    // Cleared after delivery, so later actions do nothing until something sets the
                    // flag again; the dialog path leaves it set.
                    FeatureFlags.enabled = false;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
