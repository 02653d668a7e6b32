/*
 * A marker interface with no methods, so implementers have nothing to provide.
 */
package neo.sdk;

public interface Callback3 {}
