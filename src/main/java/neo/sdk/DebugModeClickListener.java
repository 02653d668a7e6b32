/*
 * A click shows a toast on the test dialog task's activity and sets the static
 * AdConfig.debugEnabled flag to true; nothing here sets it back.
 */
package neo.sdk;

import android.view.View;

import config.AdConfig;
import neo.util.ToastHelper;

public final class DebugModeClickListener implements View.OnClickListener {
    public final TestDialogTask task;

    public DebugModeClickListener(TestDialogTask testDialogTask) {
        this.task = testDialogTask;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ToastHelper.show(this.task.activity, "设置ad debug");
        AdConfig.debugEnabled = true;
    }
}
