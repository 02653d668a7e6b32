/*
 * Coroutine-style bid request that takes a request string and returns its result through the
 * Continuation.
 */
package com.moloco.sdk.internal.ortb;

import kotlin.coroutines.Continuation;

public interface BidRequester {
  Object requestBid(String request, Continuation continuation);
}
