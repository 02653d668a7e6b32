/*
 * Coroutine-style fetch of a frame from a video URL at a position given in milliseconds.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.freeze;

import kotlin.coroutines.Continuation;

public interface FreezeFrameFetcher {
  Object fetchFrame(String videoUrl, long positionMs, Continuation continuation);
}
