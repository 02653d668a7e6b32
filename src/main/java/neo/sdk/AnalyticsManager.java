/*
 * Static holder exposing one shared instance and its FirebaseAnalytics handle.
 */
package neo.sdk;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class AnalyticsManager extends BaseHolder {

    public static AnalyticsManager instance;

    public FirebaseAnalytics analytics;

}
