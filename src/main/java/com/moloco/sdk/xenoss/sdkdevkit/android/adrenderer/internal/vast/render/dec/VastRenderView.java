/*
 * Adds getPlayer, which returns an h_2, and release to VastRenderDelegate and RenderComponent.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.RenderComponent;

import j9.h_2;

public interface VastRenderView extends VastRenderDelegate, RenderComponent {
  h_2 getPlayer();

  void release();
}
