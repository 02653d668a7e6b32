/*
 * Video caching contract: downloadVideo is coroutine-style and reports to a StreamListener, while
 * isVideoCached and isVideoValid are plain boolean checks on a file.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

import java.io.File;

import kotlin.coroutines.Continuation;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.StreamListener;

public interface MediaCache {
  Object downloadVideo(String url, File file, String contentType, StreamListener streamListener, Continuation continuation);

  boolean isVideoCached(File file);

  boolean isVideoValid(File file);
}
