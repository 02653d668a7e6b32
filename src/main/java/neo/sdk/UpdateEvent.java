/*
 * Moves init's continuation from the update dialog's callback onto the main looper, where
 * UpdateTask marks init done.
 */
package neo.sdk;

import java.util.Map;

import neo.util.TaskRunner;

/**
 * Queued by UpdateCallback when the update dialog lets init go on (status 1): init then finishes on
 * the main thread exactly as when no update was offered (UpdateTask).
 */
public final class UpdateEvent implements Runnable {
    public final ThirdLoginManager manager;
    public final Map params;

    public UpdateEvent(ThirdLoginManager manager, Map params) {
        this.manager = manager;
        this.params = params;
    }

    @Override
    public final void run() {
        // Posting instead of calling run inline keeps UpdateTask on the main thread, whichever
        // thread invokes this.
        TaskRunner.post(new UpdateTask(manager, params));
    }
}
