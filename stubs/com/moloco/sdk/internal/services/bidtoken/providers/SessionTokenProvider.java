// Stand-in: the smallest declaration of the ad SDK's SessionTokenProvider that the fragment BidTokenProviders builds.
package com.moloco.sdk.internal.services.bidtoken.providers;

public final class SessionTokenProvider implements BidTokenProvider {
    public SessionTokenProvider(Object timeSource) {
    }
}
