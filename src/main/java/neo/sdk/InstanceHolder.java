/*
 * Declares only a static slot of its own type, which starts out null.
 */
package neo.sdk;

public final class InstanceHolder {

    public static InstanceHolder instance = null;
}
