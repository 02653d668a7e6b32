// Stand-in: the smallest declaration of the ad SDK's AppTokenProvider that the fragment BidTokenProviders builds.
package com.moloco.sdk.internal.services.bidtoken.providers;

public final class AppTokenProvider implements BidTokenProvider {
    public AppTokenProvider(Object deviceInfo) {
    }
}
