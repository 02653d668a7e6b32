// Stand-in: the smallest declaration of the ad SDK's IlrdTokenProvider that the fragment BidTokenProviders builds.
package com.moloco.sdk.internal.services.bidtoken.providers;

import com.moloco.sdk.internal.ilrd.IlrdTracker;
import kotlin.jvm.functions.Function0;

public final class IlrdTokenProvider implements BidTokenProvider {
    public IlrdTokenProvider(Function0<IlrdTracker> trackerSource) {
    }
}
