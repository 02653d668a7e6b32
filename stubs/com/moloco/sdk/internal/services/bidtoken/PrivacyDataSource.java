// Stand-in: the smallest declaration of the ad SDK's privacy data source that the fragment BidTokenProviders builds.
package com.moloco.sdk.internal.services.bidtoken;

import com.moloco.sdk.publisher.privacy.InternalMolocoPrivacySettingsImpl;

public final class PrivacyDataSource {
    private final InternalMolocoPrivacySettingsImpl settings;

    public PrivacyDataSource(InternalMolocoPrivacySettingsImpl settings) {
        this.settings = settings;
    }
}
