// Stand-in for AppLovin MAX's MaxAdFormat: the formats the stand-in serves.
package com.applovin.mediation;

/**
 * Only two formats here; the MAX SDK also has BANNER, MREC and others.
 */
public final class MaxAdFormat {

    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER");
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED");

    private final String displayName;

    private MaxAdFormat(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
