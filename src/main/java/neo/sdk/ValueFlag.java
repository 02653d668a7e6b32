/*
 * Immutable pair of a text label and an enabled flag.
 */
package neo.sdk;

public final class ValueFlag {
    public final String label;
    public final boolean enabled;

    public ValueFlag(String label, boolean enabled) {
        this.label = label;
        this.enabled = enabled;
    }
}
