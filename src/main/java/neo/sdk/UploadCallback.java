/*
 * Relays an upload's outcome. Both paths first call retryPending on the LogUploader, which clears
 * its busy flag and starts any pending upload, and then post a notifier task through TaskRunner.
 */
package neo.sdk;

import listener.UpdateListener;
import neo.util.TaskRunner;

public final class UploadCallback implements UpdateListener {
    public final LogUploader owner;
    public final String requestId;

    public UploadCallback(LogUploader owner, String requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public final void onFailed(String code, String message) {
        owner.retryPending();
        TaskRunner.post(new FailureNotifier(this, message));
    }

    @Override
    public final void onSuccess(String result) {
        owner.retryPending();
        TaskRunner.post(new CallbackDispatchTask(this));
    }
}
