// Stand-in for a shrunk Play services helper (com.google.android.gms.ads.internal.util.i_2): a(id, name,
// importance) makes a NotificationChannel (API 26+).
package com.google.android.gms.ads.internal.util;

import android.app.NotificationChannel;

public final class i_2 {

    private i_2() {
    }

    public static NotificationChannel a(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
