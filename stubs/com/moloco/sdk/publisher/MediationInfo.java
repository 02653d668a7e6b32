// Stand-in: the smallest declaration of the ad SDK's mediation info type that the fragments SdkInitApi and SdkInitRequester name.
package com.moloco.sdk.publisher;

public class MediationInfo {
}
