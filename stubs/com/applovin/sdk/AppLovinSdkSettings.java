// Stand-in for AppLovin's AppLovinSdkSettings: holds the user identifier sent with ad requests.
package com.applovin.sdk;

public final class AppLovinSdkSettings {

    private String userIdentifier;

    AppLovinSdkSettings() {
    }

    public void setUserIdentifier(String userIdentifier) {
        // Stored only; never sent here.
        this.userIdentifier = userIdentifier;
    }
}
