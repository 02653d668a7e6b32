// Stand-in: the smallest declaration of the ad SDK's BatteryTokenProvider that the fragment BidTokenProviders builds.
package com.moloco.sdk.internal.services.bidtoken.providers;

public final class BatteryTokenProvider implements BidTokenProvider {
    public BatteryTokenProvider(Object batteryMonitor) {
    }
}
