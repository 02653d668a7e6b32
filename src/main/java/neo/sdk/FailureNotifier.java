package neo.sdk;

import listener.UpdateListener;
import neo.sdk3.NeoManager;

public final class FailureNotifier implements Runnable {
    public final UploadCallback request;
    public final String message;

    public FailureNotifier(UploadCallback request, String message) {
        this.request = request;
        this.message = message;
    }

    /**
     * Reports the failure to the game's current callback, if there is one. With none set, the
     * message is dropped.
     */
    @Override
    public final void run() {
        UploadCallback request = this.request;
        UpdateListener updateListener = NeoManager.getInstance().getPayCallbackInstance();
        if (updateListener != null) {
            updateListener.onFailed(request.requestId, this.message);
        }
    }
}
