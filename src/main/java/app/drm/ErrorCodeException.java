/*
 * Checked exception that carries an integer error code, optionally wrapping the exception that
 * caused it.
 */
package app.drm;

public final class ErrorCodeException extends Exception {
    public final int errorCode;

    public ErrorCodeException(int errorCode) {
        super();
        this.errorCode = errorCode;
    }

    public ErrorCodeException(int errorCode, Exception cause) {
        super(cause);
        this.errorCode = errorCode;
    }
}
