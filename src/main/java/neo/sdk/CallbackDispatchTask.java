package neo.sdk;

import listener.UpdateListener;
import neo.sdk3.NeoManager;

public final class CallbackDispatchTask implements Runnable {
    public final UploadCallback task;

    public CallbackDispatchTask(UploadCallback task) {
        this.task = task;
    }

    @Override
    public final void run() {
        UploadCallback task = this.task;
        // The listener, the game's current callback, is read at run time, and if it is null nothing is notified.
        UpdateListener listener = NeoManager.getInstance().getPayCallbackInstance();
        if (listener != null) {
            listener.onSuccess(task.requestId);
        }
    }
}
