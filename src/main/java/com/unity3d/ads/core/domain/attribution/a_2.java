package com.unity3d.ads.core.domain.attribution;

import android.content.Context;

public final class a_2 implements W8.a_2 {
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
