// Stand-in: the smallest declaration of the ad SDK's bid requester that the fragment OrtbModule builds.
package com.moloco.sdk.internal.ortb;

import com.moloco.sdk.internal.SdkComponents;

import kotlin.coroutines.Continuation;

public final class BidRequesterImpl implements BidRequester {
    private final SdkComponents components;

    public BidRequesterImpl(SdkComponents components) {
        this.components = components;
    }

    @Override
    public Object requestBid(String request, Continuation continuation) {
        throw new UnsupportedOperationException("bid requests are not part of this stand-in");
    }
}
