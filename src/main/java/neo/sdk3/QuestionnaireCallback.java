package neo.sdk3;

import neo.callback.ExitCallback;
import neo.sdk.InstanceHolder;
import neo.sdk.QuestionnaireTask;
import neo.sdk.ThirdLoginManager;
import neo.role.RoleInfo;
import neo.util.Logger;
import neo.util.TaskRunner;
import neo.net.HttpClient;

import android.app.Activity;

/**
 * 问卷状态请求的 HTTP 回调：
 * <ul>
 *   <li>questionnaire == 1 → 执行 {@link QuestionnaireTask} 打开问卷</li>
 *   <li>其他情况或请求失败 → 调用 {@link ExitCallback#onResult(int, String)}</li>
 * </ul>
 */
public final class QuestionnaireCallback implements HttpClient.Callback {
    public final NeoManager owner;
    public final ExitCallback callback;

    /**
     * @param owner 外部 NeoManager 引用，用于打开问卷时获取 Activity 和 RoleInfo
     * @param callback 不打开问卷时回调的 ExitCallback
     */
    public QuestionnaireCallback(NeoManager owner, ExitCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onError(int code, String msg) {
        // Request errors and a questionnaire other than 1 both report 2 with an empty message.
        callback.onResult(2, "");
    }

    @Override
    public final void onSuccess(String result) {
        // The response body is not read; only questionnaire decides whether the questionnaire
        // opens.
        if (ThirdLoginManager.getInstance().questionnaire == 1) {
            // The holder is created if missing before QuestionnaireTask runs.
            if (InstanceHolder.instance == null) {
                InstanceHolder.instance = new InstanceHolder();
            }
            Activity activity = NeoManager.getActivity(owner);
            RoleInfo roleInfo = NeoManager.getGameDataStore(owner);
            Logger.info("callQuestionnaire", "open callQuestionnaire！", "");
            // On this path the ExitCallback is never called.
            TaskRunner.execute(new QuestionnaireTask(activity, roleInfo));
            return;
        }
        callback.onResult(2, "");
    }
}
