/*
 * Coroutine-style user source: loadUser takes no arguments, and trackEvent takes an event string.
 */
package com.moloco.sdk.internal.services.usertracker;

import kotlin.coroutines.Continuation;

public interface UserDataSource {
  Object loadUser(Continuation continuation);

  Object trackEvent(String event, Continuation continuation);
}
