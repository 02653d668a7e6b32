// Stand-in: the smallest declaration of the ad renderer's component type that the fragment VastRenderView extends.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer;

public interface RenderComponent {
}
