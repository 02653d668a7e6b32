package neo.sdk;

import android.app.Activity;

import app.login.LoginManager;
import neo.sdk2.NeoUtils;
import neo.sdk3.NeoManager;
import neo.util.TaskRunner;

import java.util.Map;

/**
 * Applies login info from the json and then starts the follow-up work.
 */
public final class LoginFinishTask implements Runnable {
    public final String json;
    public final Activity activity;

    public LoginFinishTask(Activity activity, String json) {
        this.json = json;
        this.activity = activity;
    }

    @Override
    public final void run() {
        Map hashMap = NeoUtils.jsonStringToMap(json);
        LoginManager.getInstance().setLoginInfo(this.activity, hashMap, null);

        ThirdLoginManager loginManager = ThirdLoginManager.getInstance();
        // Makeup-order work is posted at 0.5 s and the delayed init at 2 s. The pay callback below
        // runs immediately, before both.
        TaskRunner.postDelayed(new DelayedInitTask(loginManager), 2000L);
        TaskRunner.postDelayed(new MakeupOrderTask(loginManager, true), 500L);

        NeoManager.getInstance().getPayCallbackInstance().handleLoginResult(json);
    }
}
