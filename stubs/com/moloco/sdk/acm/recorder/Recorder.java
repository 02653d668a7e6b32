// Stand-in: the smallest declaration of the ad SDK's metrics recorder type that the fragment SdkInitRequester names.
package com.moloco.sdk.acm.recorder;

public interface Recorder {
}
