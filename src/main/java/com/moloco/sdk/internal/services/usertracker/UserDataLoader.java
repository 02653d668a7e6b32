/*
 * Coroutine-style contract whose single method returns its result through the Continuation.
 */
package com.moloco.sdk.internal.services.usertracker;

import kotlin.coroutines.Continuation;

public interface UserDataLoader {
  /**
   * Load user function
   */
  Object loadUser(Continuation continuation);
}
