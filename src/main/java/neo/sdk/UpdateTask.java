/*
 * Last step of init after the update check lets it go on: it sets the manager's done flag, logs
 * the pending topic page, and queues the hot-update check on the main looper.
 */
package neo.sdk;

import java.util.Map;

import neo.util.Logger;
import neo.util.TaskRunner;

/**
 * Finishes init on the main thread once the update check lets it go on (no update, or the update
 * was skipped). It marks init done (the topic page for after login, WebLaunchTask, is already in
 * topicPagePending and topicPageUrl: UpdateCheckTask), then starts the hot-update check (ShowDialogTask).
 * The game gets the init result once, merged with the login: TestModeCallback, with its test dialog
 * and one-time delivery, runs at login (ThirdLoginManager.onLoginSuccess).
 */
public final class UpdateTask implements Runnable {
    public final ThirdLoginManager manager;
    public final Map data;

    public UpdateTask(ThirdLoginManager manager, Map data) {
        this.manager = manager;
        this.data = data;
    }

    @Override
    public final void run() {
        // The flag is set before ShowDialogTask is posted, so anything that reads initDone during
        // the hot-update step already sees init as finished.
        manager.initDone = true;
        Logger.info("init", "init over, topic page pending:" + manager.topicPagePending, "");
        TaskRunner.post(new ShowDialogTask(this));
    }
}
