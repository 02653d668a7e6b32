/*
 * Handles the body of an update-check reply. It reads status and url from checkUpdateResult and
 * stores any topicPage details on the ThirdLoginManager. Statuses other than 1 or 2 move on to
 * UpdateTask and register the ClientOrderStore in the TaskRegistry. Status 1 always shows the
 * update dialog on the UI thread. Status 2 skips the dialog and calls the callback with 1 on the
 * mobile platform or when a saved init time is recent.
 */
package neo.sdk;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import config.SdkConfig;
import neo.sdk2.ApiUrls;
import neo.sdk2.NeoUtils;
import neo.sdk3.NeoManager;
import neo.util.Logger;
import neo.util.TaskRunner;

public final class UpdateCheckTask implements Runnable {
    public final ThirdLoginManager updater;
    public final String responseBody;

    public UpdateCheckTask(ThirdLoginManager updater, String responseBody) {
        this.updater = updater;
        this.responseBody = responseBody;
    }

    @Override
    public final void run() {
        Map<String, Object> data = NeoUtils.jsonStringToMap(this.responseBody);
        JSONObject json = null;
        // Defaults to 0, so a reply without checkUpdateResult takes the no-update branch.
        int result = 0;
        String downloadUrl = "";

        if (data.get("checkUpdateResult") != null) {
            try {
                json = new JSONObject(data.get("checkUpdateResult").toString());
                // status is read before url, so a reply that has a status but no url keeps its
                // status with an empty download URL.
                result = json.getInt("status");
                downloadUrl = json.getString("url");
                // A malformed topic page is only reported; status and url stay in effect
                try {
                    if (json.has("topicPage")) {
                        json = json.getJSONObject("topicPage");
                    } else {
                        json = null;
                    }
                    // Only a present topicPage sets topicPagePending; the fields fall back to ""
                    // when init or notice are absent.
                    if (json != null) {
                        updater.topicPagePending = true;
                        updater.topicPageUrl = json.optString("init");
                        updater.noticeContent = json.optString("notice");
                    }
                } catch (JSONException jsonException) {
                    Logger.warn("checkUpdate topicPage cannot be converted to JSONObject");
                    ApiLogReporter.reportException("init", ApiUrls.getCheckUpdateUrl(), jsonException);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        // Any status other than 1 or 2, 0 included, ends here without showing a dialog.
        if (result != 1 && result != 2) {
            TaskRunner.post(new UpdateTask(updater, data));
            ClientOrderStore store = ClientOrderStore.getInstance();
            TaskRegistry registry;
            // The registry is created lazily under a class lock, so two threads cannot each create
            // their own.
            synchronized (TaskRegistry.class) {
                if (TaskRegistry.instance == null) {
                    TaskRegistry.instance = new TaskRegistry();
                }
                registry = TaskRegistry.instance;
            }
            registry.entries.add(store);
            return;
        }

        UpdateCallback callback = new UpdateCallback(updater, data);
        boolean recentInit = false;
        String stored = PreferenceUtil.readPreference(NeoManager.getInstance().getActivityInstance(), "init_update", "init_update");
        if (!TextUtils.isEmpty(stored)) {
            Logger.infoTag("showUpdata", "onUpdataOver time has:", "");
            long timeDiff = NeoUtils.getServerTime(true) - Long.valueOf(PreferenceUtil.readPreference(NeoManager.getInstance().getActivityInstance(), "init_update", "init_update"));
            // 259200 is 3 × 86400, that is three days when both times are in seconds; a gap that
            // small counts as a recent init.
            if (timeDiff <= 259200) {
                recentInit = true;
            }
        }

        // Example: status 2 on a platform other than mobile, with a saved time 100 units old,
        // skips the dialog through the next branch.
        if (result == 2 && SdkConfig.getInstance().getPlatformType().equals("mobile")) {
            Logger.infoTag("showUpdata", "onUpdataOver is mobile, to init !", "");
            callback.call(1);
        } else if (result == 2 && recentInit) {
            Logger.infoTag("showUpdata", "onUpdataOver to init !", "");
            callback.call(1);
        } else {
            // Status 1, or status 2 without either exemption, shows the update dialog on the
            // activity's UI thread.
            this.updater.activity.runOnUiThread(new UpdateDialogTask(this.updater, result, downloadUrl, callback));
        }
    }
}
