// Stand-in: the smallest declaration of the ad SDK's init result type that the fragment InitRetryPolicy names.
package com.moloco.sdk.internal.services.init;

public class InitResult {
}
