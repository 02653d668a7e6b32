/*
 * Coroutine-style init request for an app id and mediation details, with a Recorder passed
 * alongside.
 */
package com.moloco.sdk.internal.services.init;

import com.moloco.sdk.acm.recorder.Recorder;
import com.moloco.sdk.publisher.MediationInfo;

import kotlin.coroutines.Continuation;

public interface SdkInitRequester {
  Object requestInit(String appId, MediationInfo mediationInfo, Recorder recorder, Continuation continuation);
}
