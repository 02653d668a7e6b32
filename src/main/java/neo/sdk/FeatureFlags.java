/*
 * Holds one global mutable switch, enabled, which starts out true.
 */
package neo.sdk;

/**
 * 功能开关
 */
public abstract class FeatureFlags {

    public static boolean enabled = true;
}
