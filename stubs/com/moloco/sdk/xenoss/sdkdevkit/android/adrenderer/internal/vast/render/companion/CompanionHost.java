// Stand-in: the smallest declaration of the VAST renderer's companion host type that the fragment VastRenderDelegate extends.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion;

public interface CompanionHost {
}
