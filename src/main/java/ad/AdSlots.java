/*
 * Only one slot exists, and isEnabled ignores the slot it is given.
 */
package ad;

/** Ad placements that {@code AdConfig.isEnabled} is asked about. */
public enum AdSlots {
    DEFAULT
}
