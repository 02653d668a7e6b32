// Stand-in: the smallest declaration of the ad renderer's MRAID properties type that the fragment MraidBridge names.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid;

public class MraidProperties {
}
