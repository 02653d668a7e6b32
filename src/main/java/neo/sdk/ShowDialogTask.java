/*
 * Starts configuration loading: it creates the shared Md5FileManager behind a plain null check,
 * then runs a NeoConfigLoader for the source manager's activity on a TaskRunner thread.
 */
package neo.sdk;

import android.app.Activity;

import neo.util.TaskRunner;

public final class ShowDialogTask implements Runnable {

    public final UpdateTask source;

    public ShowDialogTask(UpdateTask source) {
        this.source = source;
    }

    @Override
    public final void run() {
        if (Md5FileManager.instance == null) {
            Md5FileManager.instance = new Md5FileManager();
        }
        Md5FileManager fileManager = Md5FileManager.instance;
        Activity activity = this.source.manager.activity;
        fileManager.getClass();
        NeoConfigLoader loadTask = new NeoConfigLoader(fileManager, activity);
        // run only schedules the loader and returns at once.
        TaskRunner.execute(loadTask);
    }
}
