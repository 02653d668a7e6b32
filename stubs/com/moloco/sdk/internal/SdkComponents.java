// Stand-in: the smallest declaration of the ad SDK's component holder that the fragment OrtbModule calls.
package com.moloco.sdk.internal;

public final class SdkComponents {
    private static final SdkComponents components = new SdkComponents();

    public static SdkComponents getComponents() {
        return components;
    }
}
