// Stand-in: the smallest declaration of the ad SDK's NetworkTokenProvider that the fragment BidTokenProviders builds.
package com.moloco.sdk.internal.services.bidtoken.providers;

public final class NetworkTokenProvider implements BidTokenProvider {
    public NetworkTokenProvider(Object networkInfo) {
    }
}
