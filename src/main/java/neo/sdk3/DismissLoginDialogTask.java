/*
 * Runnable that dismisses the shared ProgressDialogManager progress dialog each time it runs.
 */
package neo.sdk3;

import neo.sdk2.ProgressDialogManager;

/**
 * 关闭进度对话框。
 */
public final class DismissLoginDialogTask implements Runnable {

    @Override
    public final void run() {
        ProgressDialogManager.getInstance().dismissProgressDialog();
    }
}
