/*
 * Holds one string and, when run, passes it to the callback field of the OtpVerifyTask given at
 * construction.
 */
package neo.sdk;

public final class CallbackDispatchTask2 implements Runnable {

    public final OtpVerifyTask owner;
    public final String value;

    public CallbackDispatchTask2(OtpVerifyTask owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        this.owner.callback.onResult(this.value);
    }
}
