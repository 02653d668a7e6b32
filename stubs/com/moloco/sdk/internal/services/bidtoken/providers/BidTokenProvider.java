// Stand-in: the smallest declaration of the ad SDK's bid token provider type that the fragment BidTokenProviders extends.
package com.moloco.sdk.internal.services.bidtoken.providers;

public interface BidTokenProvider {
}
