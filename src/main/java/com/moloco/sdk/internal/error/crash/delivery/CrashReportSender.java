/*
 * Coroutine-style sending of crash reports, where retrySend also takes the report's timestamp.
 */
package com.moloco.sdk.internal.error.crash.delivery;

import kotlin.coroutines.Continuation;

public interface CrashReportSender {
  Object retrySend(long timestamp, String report, Continuation continuation);

  Object sendReport(String report, Continuation continuation);
}
