package neo.sdk;

import listener.UpdateListener;

public final class FailureNotifier implements Runnable {
    public final UploadCallback request;
    public final String message;

    public FailureNotifier(UploadCallback uploadCallback, String str) {
        this.request = uploadCallback;
        this.message = str;
    }

    /**
     * Reports the failure only when the owner has a listener. With none set, the message is
     * dropped.
     */
    @Override
    public final void run() {
        UploadCallback request = this.request;
        UpdateListener updateListener = request.owner.callback;
        if (updateListener != null) {
            updateListener.onFailed(request.requestId, this.message);
        }
    }
}
