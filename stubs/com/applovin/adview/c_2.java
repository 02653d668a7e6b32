// Stand-in for a shrunk AppLovin helper (com.applovin.adview.c_2): a(params, mode) sets the window's
// display-cutout mode (API 28+).
package com.applovin.adview;

import android.view.WindowManager;

public final class c_2 {

    private c_2() {
    }

    public static void a(WindowManager.LayoutParams params, int mode) {
        params.layoutInDisplayCutoutMode = mode;
    }
}
