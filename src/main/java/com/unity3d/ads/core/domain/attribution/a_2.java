package com.unity3d.ads.core.domain.attribution;

import android.content.Context;

import kotlin.jvm.functions.Function0;

public final class a_2 implements Function0 {
    public final AndroidAttribution b;
    public final Context c;

    public a_2(AndroidAttribution b, Context c) {
        this.b = b;
        this.c = c;
    }

    @Override
    public final Object invoke() {
        AndroidAttribution.a(this.b, this.c);
        return null;
    }
}
