/*
 * Single-method callback that delivers an integer result code with an untyped accompanying value.
 */
package neo.sdk;

public interface ResultCallback {
   void onResult(int code, Object value);
}
