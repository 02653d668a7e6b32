/*
 * Declares an interface with no methods, so implementing it adds no behaviour.
 */
package neo.sdk;

public interface Callback2 {
}
