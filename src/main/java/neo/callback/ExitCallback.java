/*
 * One-method callback that carries a numeric result code and a message.
 */
package neo.callback;

/** Result of a page or flow the SDK showed, e.g. the questionnaire: a code and a message. */
public interface ExitCallback {
    void onResult(int code, String msg);
}
