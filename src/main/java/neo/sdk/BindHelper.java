/*
 * Starts an email bind. bindEmail checks connectivity first. When offline it reports through
 * onBindFailed; otherwise it runs a BindEmailTask on TaskRunner with the caller's listener.
 */
package neo.sdk;

import android.app.Activity;

import neo.util.Logger;
import neo.util.TaskRunner;
import neo.sdk2.LocalizedStrings;
import neo.sdk2.NeoUtils;
import neo.sdk2.ProgressDialogManager;
import neo.sdk3.NeoManager;

public abstract class BindHelper {
    /**
     * Logs the code and message, then dismisses the shared progress dialog opened by the caller.
     * Any exception along the way is printed and not thrown.
     */
    public static void onBindFailed(int code, String error) {
        try {
            Logger.logWarn("bindFailed", "bindFailed:" + code + " , msg:" + error, "");
            ProgressDialogManager.getInstance().dismissProgressDialog();
            NeoUtils.noopLog("dc_neo_sdk_bind", code);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void bindEmail(final Activity activity, final String email, final String password, final String code, final DismissOnResultListener listener) {
        Logger.logInfo("bindEmail", "android bindEmail########", "");
        if (!NeoUtils.isNetworkConnected(NeoManager.getInstance().getActivityInstance())) {
            // The offline case uses code -1 with the localized poor-network text, and no task is
            // queued.
            onBindFailed(-1, LocalizedStrings.getInstance().getString("Neo_poor_network"));
            return;
        }
        TaskRunner.execute(new BindEmailTask(activity, email, password, code, listener));
    }
}
