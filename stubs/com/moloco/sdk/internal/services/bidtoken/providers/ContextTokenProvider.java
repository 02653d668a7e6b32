// Stand-in: the smallest declaration of the ad SDK's ContextTokenProvider that the fragment BidTokenProviders builds.
package com.moloco.sdk.internal.services.bidtoken.providers;

import android.content.Context;

public final class ContextTokenProvider implements BidTokenProvider {
    public ContextTokenProvider(Context context) {
    }
}
