// Stand-in: the smallest declaration of the ad SDK's ScopeState provider that the fragment BidTokenProviders builds through its default-arguments constructor.
package com.moloco.sdk.internal.services.bidtoken.providers;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ScopeState implements BidTokenProvider {
    private final Context context;

    public ScopeState(Context context, Object first, Object second, int defaultsMask, DefaultConstructorMarker marker) {
        this.context = context;
    }
}
