// Stand-in: the smallest declaration of the ad SDK's SdkInfoTokenProvider that the fragment BidTokenProviders builds.
package com.moloco.sdk.internal.services.bidtoken.providers;

public final class SdkInfoTokenProvider implements BidTokenProvider {
    public SdkInfoTokenProvider() {
    }
}
