// Stand-in: the smallest declaration of the ad SDK's MemoryTokenProvider that the fragment BidTokenProviders builds.
package com.moloco.sdk.internal.services.bidtoken.providers;

import android.app.ActivityManager;

public final class MemoryTokenProvider implements BidTokenProvider {
    public MemoryTokenProvider(ActivityManager activityManager) {
    }
}
