package neo.sdk;

import android.text.TextUtils;

import java.util.Map;

import neo.util.Logger;
import neo.util.TaskRunner;

/**
 * Finishes init on the main thread once the update check lets it go on (no update, or the update
 * was skipped). It marks init done and keeps the notice of the init reply ("notice"; the topic
 * page URL is already in bindEmail) for the notice screen shown after login (WebLaunchTask), hands
 * the init result to the game through TestModeCallback, then starts the hot-update check
 * (ShowDialogTask).
 */
public final class UpdateTask implements Runnable {
    public final ThirdLoginManager info;
    public final Map data;

    public UpdateTask(ThirdLoginManager info, Map data) {
        this.info = info;
        this.data = data;
    }

    @Override
    public final void run() {
        info.initDone = true;
        Object notice = data == null ? null : data.get("notice");
        info.noticeContent = notice == null ? "" : notice.toString();
        // With a topic page or a notice, WebLaunchTask shows that screen after login.
        info.loginPending = !TextUtils.isEmpty(info.bindEmail) || !TextUtils.isEmpty(info.noticeContent);
        Logger.info("init", "init over, notice pending:" + info.loginPending, "");
        new TestModeCallback(info, data).onAction(0);
        TaskRunner.post(new ShowDialogTask(this));
    }
}
