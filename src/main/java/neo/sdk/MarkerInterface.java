/*
 * An empty interface with no members, usable only as a type.
 */
package neo.sdk;

public interface MarkerInterface {
}
