package neo.sdk;

import app.common.SdkUtils;

public final class InitTask implements Runnable {
    @Override
    public final void run() {
        // The returned value is discarded, so the task runs only for the call itself.
        SdkUtils.getClientIp();
    }
}
