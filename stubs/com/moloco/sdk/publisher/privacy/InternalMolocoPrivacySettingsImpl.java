// Stand-in: the smallest declaration of the ad SDK's privacy settings that the fragment BidTokenProviders builds.
package com.moloco.sdk.publisher.privacy;

import android.content.Context;

public final class InternalMolocoPrivacySettingsImpl {
    private final Context context;

    public InternalMolocoPrivacySettingsImpl(Context context) {
        this.context = context;
    }
}
