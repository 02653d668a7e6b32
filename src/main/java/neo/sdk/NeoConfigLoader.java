/*
 * Works in a fixed order on one Md5FileManager: collectMd5 first scans the .neohot folder under
 * the files directory, then fetchUpdateList asks the server, and only a non-empty list is handed
 * to downloadFiles.
 */
package neo.sdk;

import android.app.Activity;

import java.io.File;
import java.util.ArrayList;

import neo.util.Logger;

/**
 * The hot-update run (ShowDialogTask, background): records the md5 of every file already under
 * .neohot, asks /check-hot-update which files changed, and downloads those into .neohot.
 */
public final class NeoConfigLoader implements Runnable {
    public final Md5FileManager fileManager;
    public final Activity activity;

    public NeoConfigLoader(Md5FileManager fileManager, Activity activity) {
        this.fileManager = fileManager;
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            fileManager.collectMd5(new File(ZipUtils.getFilesDirPath(activity), ".neohot"));
            ArrayList updateList = fileManager.fetchUpdateList(activity);
            if (updateList != null && !updateList.isEmpty()) {
                Logger.info("loadMD5FileList", "hot update files:" + updateList.size(), "");
                Md5FileManager.downloadFiles(updateList);
            }
        } catch (Exception e) {
            Logger.error("loadMD5FileList", "hot update Exception:", e);
        }
    }
}
