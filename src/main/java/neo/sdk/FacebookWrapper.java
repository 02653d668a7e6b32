/*
 * Keeps the single FacebookWrapper in a public static field that starts out null.
 */
package neo.sdk;

/**
 * Holder of the Facebook platform, created once Facebook is enabled (ad.tracker.AnalyticsManager).
 */
public final class FacebookWrapper extends BaseHolder {

    public static FacebookWrapper instance;

}
