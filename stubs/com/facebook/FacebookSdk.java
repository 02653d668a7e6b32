// Stand-in for the Facebook SDK's FacebookSdk: initialises once per process.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static volatile boolean initialized;

    private FacebookSdk() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static synchronized void sdkInitialize(Context context) {
        // Only sets the flag; the real SDK also reads its app settings.
        initialized = true;
    }
}
