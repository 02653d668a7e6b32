package neo.sdk3;

import android.text.TextUtils;

import app.login.LoginManager;
import neo.sdk.EventCallback;
import neo.util.TaskRunner;

/**
 * {@link ServerRequestTask} 传给 {@link LoginManager#checkOtherLogin} 的回调：
 * <ul>
 *   <li>result 为空 → setTestMode(false) 后返回</li>
 *   <li>否则通知外部监听器、保存登录信息并 setTestMode(true)</li>
 *   <li>类型 2 → 300ms 后执行 {@link DelayedRetryTask}</li>
 * </ul>
 */
public final class ProcessResultListener implements EventCallback {
    public final ServerRequestTask owner;

    /**
     * @param owner 所属的 ServerRequestTask 实例
     */
    public ProcessResultListener(ServerRequestTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onCallback(int status, String result, String openId) {
        // result 为空表示调用失败
        if (TextUtils.isEmpty(result)) {
            // An empty result turns test mode off and skips both the listener and saving login
            // info.
            owner.sdk.setTestMode(false);
            return;
        }

        // 通知外部监听器
        EventCallback eventCallback = owner.listener;
        // The listener may be null. It is notified before login info is saved.
        if (eventCallback != null) {
            eventCallback.onCallback(status, result, openId);
        }

        // 解析登录结果 JSON 并应用到本地存储
        LoginManager.getInstance().setLoginInfoFromJson(NeoManager.getActivity(owner.sdk), result, openId);
        owner.sdk.setTestMode(true);

        // 类型 2 → 延迟 300ms 后重启应用
        if (status == 2) {
            // status is the callback's first argument, not ServerRequestTask.type. Only 2 triggers the
            // restart, 300 ms after test mode is set.
            TaskRunner.postDelayed(new DelayedRetryTask(this), 300L);
        }
    }
}
