/*
 * Captures an AndroidAttribution and a Context as a no-argument Kotlin function; invoking it calls
 * AndroidAttribution.a with both and returns null.
 */
package com.unity3d.ads.core.domain.attribution;

import android.content.Context;

import kotlin.jvm.functions.Function0;

public final class a_2 implements Function0 {
    public final AndroidAttribution attribution;
    public final Context context;

    public a_2(AndroidAttribution attribution, Context context) {
        this.attribution = attribution;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        AndroidAttribution.a(this.attribution, this.context);
        return null;
    }
}
