// Stand-in: the smallest declaration of the ad SDK's PlatformTokenProvider that the fragment BidTokenProviders builds.
package com.moloco.sdk.internal.services.bidtoken.providers;

public final class PlatformTokenProvider implements BidTokenProvider {
    public PlatformTokenProvider(Object connectivity, Object appPreferences) {
    }
}
