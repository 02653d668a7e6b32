/*
 * Reports failure 1900005, the same code EnvUnavailableCodeTask uses, but puts the thrown error's
 * localized message in place of a status code.
 */
package app.pay;

public final class EnvUnavailableErrorTask implements Runnable {

    private final GooglePayManager owner;

    private final Throwable error;

    public EnvUnavailableErrorTask(GooglePayManager owner, Throwable error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public final void run() {
        this.owner.onPayFail(
                1900005,
                "Google payment environment is not available! Exception:" + this.error.getLocalizedMessage(),
                "",
                ""
        );
    }
}
