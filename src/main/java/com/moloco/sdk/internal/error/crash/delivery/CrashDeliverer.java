/*
 * Crash report delivery: deliverPending is coroutine-style, while both report methods are plain
 * calls, one of them adding a size.
 */
package com.moloco.sdk.internal.error.crash.delivery;

import kotlin.coroutines.Continuation;

public interface CrashDeliverer {
  Object deliverPending(Continuation continuation);

  void deliverReport(long timestamp, String report);

  void deliverReportWithSize(long timestamp, String report, long size);
}
