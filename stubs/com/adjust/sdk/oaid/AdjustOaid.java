// Stand-in for the Adjust OAID plugin's AdjustOaid: records whether Adjust may read the device's OAID
// (the stand-in host has none to read).
package com.adjust.sdk.oaid;

import android.content.Context;
import android.util.Log;

public final class AdjustOaid {

    private static volatile boolean readOaid;

    private AdjustOaid() {
    }

    public static void readOaid(Context context) {
        // Only sets a flag; the real plugin reads the OAID.
        readOaid = true;
        Log.i("Adjust", "OAID reading on");
    }

    public static void doNotReadOaid() {
        readOaid = false;
        Log.i("Adjust", "OAID reading off");
    }
}
