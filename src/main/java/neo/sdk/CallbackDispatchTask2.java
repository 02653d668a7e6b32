package neo.sdk;

public final class CallbackDispatchTask2 implements Runnable {

    public final OtpVerifyTask owner;
    public final String value;

    public CallbackDispatchTask2(OtpVerifyTask task, String str) {
        this.owner = task;
        this.value = str;
    }

    @Override
    public final void run() {
        // owner.callback must be non-null, or this throws NullPointerException.
        this.owner.callback.onResult(this.value);
    }
}
