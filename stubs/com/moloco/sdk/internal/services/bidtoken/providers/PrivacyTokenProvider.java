// Stand-in: the smallest declaration of the ad SDK's PrivacyTokenProvider that the fragment BidTokenProviders builds.
package com.moloco.sdk.internal.services.bidtoken.providers;

import com.moloco.sdk.internal.services.bidtoken.PrivacyDataSource;

public final class PrivacyTokenProvider implements BidTokenProvider {
    public PrivacyTokenProvider(PrivacyDataSource source) {
    }
}
