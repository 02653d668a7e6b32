/*
 * Coroutine-style contract: uploadReport sends a byte body to an endpoint and resumes through the
 * Continuation.
 */
package com.moloco.sdk.internal.error.crash.data.network;

import kotlin.coroutines.Continuation;

public interface CrashLogUploader {
  Object uploadReport(String endpoint, byte[] body, Continuation continuation);
}
