// Stand-in: the smallest declaration of the ad renderer's download-stream listener that the fragment MediaCache names.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream;

public interface StreamListener {
}
