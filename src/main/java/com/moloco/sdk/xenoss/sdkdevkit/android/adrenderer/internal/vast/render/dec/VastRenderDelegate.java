/*
 * Merges the companion, render-callback, render-host and UI-host roles into one interface for VAST
 * rendering. It adds access to a ControlsView, a string tag and an onDetach hook. VastRenderView
 * builds on it with a player and a release call.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ControlsView;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.RenderUiHost;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.VastRenderCallbacks;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.VastRenderHost;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.CompanionHost;

public interface VastRenderDelegate extends CompanionHost, VastRenderCallbacks, VastRenderHost, RenderUiHost {
  ControlsView getControls();

  String getTag();

  void onDetach();
}
