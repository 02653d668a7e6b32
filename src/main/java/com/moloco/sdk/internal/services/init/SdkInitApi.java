/*
 * Coroutine-style init calls: fetchConfig takes no arguments, and initSdk takes an app id and
 * mediation details.
 */
package com.moloco.sdk.internal.services.init;

import com.moloco.sdk.publisher.MediationInfo;

import kotlin.coroutines.Continuation;

public interface SdkInitApi {
    Object fetchConfig(Continuation continuation);

    Object initSdk(String appId, MediationInfo mediationInfo, Continuation continuation);
}
