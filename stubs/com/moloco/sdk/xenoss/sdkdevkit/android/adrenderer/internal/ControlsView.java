// Stand-in: the smallest declaration of the ad renderer's controls type that the fragment VastRenderDelegate names.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal;

public interface ControlsView {
}
