/*
 * Keeps a background polling thread running and lets callers post notifications through a shared
 * helper. On creation it stores the application context in SpProviderBridge.appContext and then
 * starts a PollingThread that is given this service. Binding is not supported (onBind returns
 * null), so the service is only ever started.
 */
package com.fenlevo.ixdator.base.push;

import neo.sdk.NotificationHelper;
import neo.sdk.SpProviderBridge;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import neo.util.Logger;
import polling.PollingThread;

public class PollingService extends Service {
    /**
     * Creates the shared NotificationHelper.instance with this service as its context if it is
     * still null, then builds and posts through it. Posting again with the same notifyId replaces
     * the earlier notification.
     */
    public final void showNotification(int notifyId, String activityClassName, String title, String message) {
        Logger.d("showNotification", "notifyId:" + notifyId + " , strTitle:" + title + " ,strMsg:" + message, "");
        if (NotificationHelper.instance == null) {
            NotificationHelper.instance = new NotificationHelper(this);
        }
        Notification.Builder builder = NotificationHelper.instance.buildNotification(this, activityClassName, title, message);
        if (NotificationHelper.instance == null) {
            NotificationHelper.instance = new NotificationHelper(this);
        }
        NotificationHelper.instance.showNotification(notifyId, builder);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        try {
            // Assigned before the thread starts, so the polling thread sees this static field
            // already set.
            SpProviderBridge.appContext = getApplication().getApplicationContext();
            PollingThread pollingThread = new PollingThread(this);
            pollingThread.start();

            Logger.i("PollingService onCreate", "", "");
        } catch (Exception e) {
            // A failure is only logged, and the service stays alive without a polling thread.
            Logger.e("PollingService onCreate", "", e);
        }
    }

    @Override
    public final void onDestroy() {
        Logger.i("PollingThread onDestroy", "", "");
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Logger.i("PollingService onStartCommand...", "", "");
        // START_STICKY makes the system recreate the service after it is killed, which runs
        // onCreate and starts a fresh PollingThread. Repeated start requests do nothing else here,
        // so they never add a second thread.
        return Service.START_STICKY;
    }
}
