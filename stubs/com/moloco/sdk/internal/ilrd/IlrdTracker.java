// Stand-in: the smallest declaration of the ad SDK's impression-revenue tracker type that the fragment BidTokenProviders names.
package com.moloco.sdk.internal.ilrd;

public interface IlrdTracker {
}
