// Stand-in for AppLovin MAX's MaxReward: the reward granted with a rewarded ad (the callers read none of it).
package com.applovin.mediation;

/**
 * Empty here; the MAX SDK's MaxReward has getLabel and getAmount.
 */
public interface MaxReward {
}
