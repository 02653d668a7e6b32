/*
 * Shows the login dialog through the static NeoLoginDialog2.instance, creating that shared
 * instance on first use. The task initializes GoogleSignInManager with the NeoManager activity and
 * dismisses a previous dialog that is still showing, along with the progress dialog. It then
 * builds a fresh dialog with no title, a transparent background and no cancel, which
 * loginDialog.show fills before it is displayed. Errors while dismissing are only logged; any
 * other exception shows a toast.
 */
package neo.sdk3;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import neo.sdk.DialogDismissListener2;
import neo.sdk.NeoLoginDialog2;
import neo.sdk2.NeoUtils;
import neo.sdk2.ProgressDialogManager;
import neo.util.Logger;
import neo.util.ToastHelper;

import app.auth.GoogleSignInManager;

/**
 * 初始化并显示登录对话框：
 * <ol>
 *   <li>初始化 {@link GoogleSignInManager}</li>
 *   <li>获取或创建 {@link NeoLoginDialog2} 单例</li>
 *   <li>若 Dialog 旧实例仍在显示则先 dismiss</li>
 *   <li>创建新 Dialog 并显示登录 UI</li>
 * </ol>
 */
public final class LoginDialogTask implements Runnable {
    public final NeoManager sdk;

    public LoginDialogTask(NeoManager sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void run() {
        GoogleSignInManager.getInstance().init(NeoManager.getActivity(sdk));

        // 获取或创建单例登录对话框实例
        if (NeoLoginDialog2.instance == null) {
            NeoLoginDialog2.instance = new NeoLoginDialog2();
        }
        NeoLoginDialog2 loginDialog = NeoLoginDialog2.instance;
        // The shared instance is pointed at the current activity on every run, and the catch
        // block's toast uses this local copy.
        Activity activity = loginDialog.activity = NeoManager.getActivity(sdk);

        Logger.debug("NeoLoginDialog login:");

        try {
            // 如果当前对话框仍在显示，先关闭
            if (loginDialog.dialog != null && loginDialog.dialog.isShowing()) {
                Logger.debug("NeoLoginDialog Not closed, no operation！");
                Logger.debug("NeoLoginDialog dismiss:");
                try {
                    ProgressDialogManager.getInstance().dismissProgressDialog();
                    if (loginDialog.dialog != null) {
                        loginDialog.dialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.debug("dismiss Exception" + e.getLocalizedMessage());
                }
            }

            // 创建全新对话框并显示
            loginDialog.dialog = new Dialog(loginDialog.activity);
            // Window features are requested before loginDialog.show receives the dialog, because
            // Android requires them before any content is added.
            loginDialog.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loginDialog.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            loginDialog.dialog.setCancelable(false);
            // The listener is attached before showing, so it also sees this dialog being dismissed
            // by a later run.
            loginDialog.dialog.setOnDismissListener(new DialogDismissListener2());

            loginDialog.show(loginDialog.dialog);

            NeoUtils.noopLog("dc_neo_sdk_pop", 0);

            loginDialog.dialog.show();
            if (!loginDialog.dialog.isShowing()) {
                loginDialog.dialog.show();
            }
        } catch (Exception e) {
            ToastHelper.showToast(activity, "1902002");
            Logger.error("NeoLoginDialog login Exception:", e);
        }
    }
}
