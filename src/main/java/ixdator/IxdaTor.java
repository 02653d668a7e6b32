/*
 * Process-wide SDK start-up built on a synchronized singleton. init does its work only on the
 * first call. It stores the application context in its own static field and in AppContextHolder,
 * and installs a CrashHandler as the default uncaught exception handler unless one already exists.
 * It then starts NeoManager and AnalyticsManager, in that order. getLanguage reads the stored
 * context, so it depends on init having run.
 */
package ixdator;

import android.app.Application;
import android.content.Context;

import ad.tracker.AnalyticsManager;
import neo.sdk.AppContextHolder;
import neo.sdk.CrashHandler;
import neo.sdk.LanguageUtils;
import neo.sdk3.NeoManager;

/**
 * The SDK's start in the game's process (NeoBaseApplication.onCreate): keeps the application
 * context, installs the crash reporter, then runs NeoManager's application start and the
 * analytics platforms' start, once.
 */
public final class IxdaTor {
    public static Context appContext;

    private static IxdaTor instance;

    private boolean initialized;

    public static synchronized IxdaTor getInstance() {
        if (instance == null) {
            instance = new IxdaTor();
        }
        return instance;
    }

    public synchronized void init(Application application) {
        if (initialized) {
            return;
        }
        // The flag is set before the work below, so if a later step in init throws, a second call
        // returns at once and does not retry.
        initialized = true;
        appContext = application.getApplicationContext();
        AppContextHolder.appContext = appContext;
        if (CrashHandler.instance == null) {
            CrashHandler.instance = new CrashHandler(application);
            Thread.setDefaultUncaughtExceptionHandler(CrashHandler.instance);
        }
        NeoManager.getInstance().onApplicationCreate(application);
        AnalyticsManager.getInstance().init(application);
    }

    public String getLanguage() {
        return LanguageUtils.getLanguage(appContext);
    }
}
