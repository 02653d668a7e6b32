// Stand-in for AppLovin MAX's MaxAd: the served ad's ids, network, format and revenue.
package com.applovin.mediation;

public interface MaxAd {
    String getCreativeId();

    String getNetworkName();

    String getAdUnitId();

    double getRevenue();

    MaxAdFormat getFormat();

    String getPlacement();
}
