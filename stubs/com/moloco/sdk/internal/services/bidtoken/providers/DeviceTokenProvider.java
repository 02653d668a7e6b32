// Stand-in: the smallest declaration of the ad SDK's DeviceTokenProvider that the fragment BidTokenProviders builds.
package com.moloco.sdk.internal.services.bidtoken.providers;

public final class DeviceTokenProvider implements BidTokenProvider {
    public DeviceTokenProvider(Object sessionStore) {
    }
}
