// Stand-in: the smallest declaration of the ad SDK's bid token collector that the fragment BidTokenProviders builds from its providers.
package com.moloco.sdk.internal.services.bidtoken.providers;

import java.util.List;

public final class BidTokenCollector implements BidTokenProviders {
    private final List providers;

    public BidTokenCollector(List providers) {
        this.providers = providers;
    }
}
