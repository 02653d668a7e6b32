// Stand-in: the smallest declaration of the ad SDK's AndroidAttribution that the fragment attribution.a_2 calls through its static accessor.
package com.unity3d.ads.core.domain.attribution;

import android.content.Context;

public final class AndroidAttribution {
    public static void a(AndroidAttribution attribution, Context context) {
    }
}
