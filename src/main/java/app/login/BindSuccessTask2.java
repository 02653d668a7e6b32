/*
 * Runs after BindThirdTask gets a successful switch reply. When a listener is set, it reports
 * event code 2 with the decrypted response and the task's third-party open id, then shows the
 * localized bind-success toast.
 */
package app.login;

import neo.sdk.EventCallback;
import neo.sdk2.LocalizedStrings;
import neo.util.ToastHelper;

import android.content.Context;

public final class BindSuccessTask2 implements Runnable {
    public final String bindData;
    public final BindThirdTask bindTask;

    public BindSuccessTask2(BindThirdTask bindThirdTask, String bindResultJson) {
        this.bindTask = bindThirdTask;
        this.bindData = bindResultJson;
    }

    @Override
    public final void run() {
        BindThirdTask task = this.bindTask;
        EventCallback callback = task.listener;
        if (callback != null) {
            callback.onCallback(2, this.bindData, task.thirdOpenId);
        }

        // The toast shows even when no listener was given.
        Context context = this.bindTask.context;
        String message = LocalizedStrings.getInstance().getString("Neo_Bind_Success");
        ToastHelper.show(context, message);
    }
}
