// Stand-in: the smallest declaration of the VAST renderer's callbacks type that the fragment VastRenderDelegate extends.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render;

public interface VastRenderCallbacks {
}
