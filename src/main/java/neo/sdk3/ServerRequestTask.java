package neo.sdk3;

import app.auth.GoogleSignInManager;
import app.login.LoginManager;
import neo.sdk.EventCallback;

/**
 * 初始化 {@link GoogleSignInManager} 后委托 {@link LoginManager#checkOtherLogin} 检查登录情况，
 * 结果由 {@link ProcessResultListener} 处理。
 */
public final class ServerRequestTask implements Runnable {
    public final NeoManager sdk;

    /** 任务类型 */
    public final int type;

    /** 任务结果回调 */
    public final EventCallback listener;

    /**
     * @param sdk      所属 NeoManager 实例
     * @param type     任务类型
     * @param listener 检测结果回调
     */
    public ServerRequestTask(NeoManager sdk, int type, EventCallback listener) {
        this.sdk = sdk;
        this.type = type;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The sign-in manager is initialised with the same activity before checkOtherLogin runs.
        GoogleSignInManager.getInstance().init(NeoManager.getActivity(sdk));
        // Each run creates its own listener, which reads sdk and listener from this task.
        LoginManager.getInstance().checkOtherLogin(NeoManager.getActivity(sdk), type, new ProcessResultListener(this));
    }
}
