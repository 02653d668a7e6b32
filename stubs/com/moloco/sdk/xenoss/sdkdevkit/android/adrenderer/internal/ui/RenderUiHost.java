// Stand-in: the smallest declaration of the ad renderer's UI host type that the fragment VastRenderDelegate extends.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui;

public interface RenderUiHost {
}
