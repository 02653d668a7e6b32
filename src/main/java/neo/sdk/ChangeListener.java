/*
 * Declares no methods and is used only as a type.
 */
package neo.sdk;

public interface ChangeListener {
}
