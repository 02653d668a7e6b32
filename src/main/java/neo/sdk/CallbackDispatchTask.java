package neo.sdk;

import listener.UpdateListener;

public final class CallbackDispatchTask implements Runnable {
    public final UploadCallback task;

    public CallbackDispatchTask(UploadCallback task) {
        this.task = task;
    }

    @Override
    public final void run() {
        UploadCallback task = this.task;
        // The listener is read at run time, and if it is null nothing is notified.
        UpdateListener listener = task.owner.callback;
        if (listener != null) {
            listener.onSuccess(task.requestId);
        }
    }
}
