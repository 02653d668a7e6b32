/*
 * Reports a log event named applicitiononCreate whose message is "dev:" followed by
 * NeoUtils.getDeviceId for the Application given to the constructor.
 */
package neo.sdk3;

import android.app.Application;

import neo.sdk2.NeoUtils;
import neo.util.Logger;

/**
 * 应用创建日志 - 记录设备信息。
 */
public final class AppCreateLogTask implements Runnable {
    public final Application application;

    /**
     * @param application 应用实例
     */
    public AppCreateLogTask(Application application) {
        this.application = application;
    }

    @Override
    public final void run() {
        Logger.report("applicitiononCreate", "dev:" + NeoUtils.getDeviceId(application), "");
    }
}
