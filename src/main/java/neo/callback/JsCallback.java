/*
 * Varargs callback that returns a boolean; callers decide what the arguments mean.
 */
package neo.callback;

/** A step's answer handed on as values, e.g. the update dialog's status ("1" = go on). */
public interface JsCallback {
    boolean call(Object... args);
}
