/*
 * Coroutine-style retry contract with a plain delay and a retryInit that takes the previous
 * InitResult and a delay.
 */
package com.moloco.sdk.internal.services.init;

import kotlin.coroutines.Continuation;

public interface InitRetryPolicy {

  Object delay(long millis, Continuation continuation);

  Object retryInit(InitResult initResult, long millis, Continuation continuation);
}
