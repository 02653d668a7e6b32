/*
 * Callback contract that receives a single integer action code.
 */
package neo.sdk;

public interface ActionListener {
    void onAction(int code);
}
