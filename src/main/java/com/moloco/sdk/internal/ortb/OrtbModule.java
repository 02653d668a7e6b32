/*
 * Keeps one BidRequester per process: getBidRequester reads bidRequesterLazy, which runs
 * createDefaultBidRequester on first access only. Kotlin's default lazy is synchronized, so
 * concurrent first calls still build just one instance.
 */
package com.moloco.sdk.internal.ortb;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.moloco.sdk.internal.SdkComponents;

public abstract class OrtbModule {

  public static final Lazy bidRequesterLazy = LazyKt.lazy(OrtbModule::createDefaultBidRequester);

  public static final BidRequester getBidRequester() {
    return resolveBidRequester();
  }

  /**
   * Each direct call builds a fresh instance; only the lazy path reuses one.
   */
  public static final BidRequesterImpl createDefaultBidRequester() {
    return new BidRequesterImpl(SdkComponents.getComponents());
  }

  public static final BidRequester resolveBidRequester() {
    return (BidRequester) bidRequesterLazy.getValue();
  }
}
