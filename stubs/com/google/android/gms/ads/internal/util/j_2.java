// Stand-in for a shrunk Play services helper (com.google.android.gms.ads.internal.util.j_2): the one caller
// calls a() and uses no result, so the stand-in has nothing to do.
package com.google.android.gms.ads.internal.util;

public final class j_2 {

    private j_2() {
    }

    public static void a() {
    }
}
