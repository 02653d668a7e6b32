/*
 * Handles the retry click on the init error dialog. Unless the task's code is 146, it checks that
 * gameId and opId are set and reloads the config once if either is empty. It then restarts SDK
 * init or reports failure 1901007 with the package name, and finally dismisses the error dialog.
 */
package neo.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import config.SdkConfig;
import neo.sdk3.NeoManager;
import neo.util.Logger;

public final class InitClickListener implements View.OnClickListener {
    public final ErrorDialogTask task;

    public InitClickListener(ErrorDialogTask errorDialogTask) {
        this.task = errorDialogTask;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Code 146 makes the click do nothing, which leaves the error dialog open.
        if (this.task.code != 146) {
            ThirdLoginManager thirdLoginManager = this.task.manager;
            Activity activity = thirdLoginManager.activity;
            if (TextUtils.isEmpty(SdkConfig.getInstance().getGameId()) || TextUtils.isEmpty(SdkConfig.getInstance().getOpId())) {
                Logger.warn("initSDK", "gameId or opId is null!", "");
                NeoManager.getInstance().reloadConfig(activity);
                // The values are checked again after the reload, because reloadConfig runs between
                // the two checks and can fill them in.
                if (TextUtils.isEmpty(SdkConfig.getInstance().getGameId()) || TextUtils.isEmpty(SdkConfig.getInstance().getOpId())) {
                    thirdLoginManager.onInitFailed(1901007, "gameId or opId is null!packagename:" + activity.getPackageName());
                } else {
                    thirdLoginManager.initSdk(activity);
                }
            } else {
                thirdLoginManager.initSdk(activity);
            }
            this.task.manager.errorDialog.dismiss();
        }
    }
}
