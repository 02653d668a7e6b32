/*
 * Reports an unavailable Google payment environment to the manager as failure 1900005. The message
 * carries the Play services status code and the text that GoogleApiAvailability gives for it.
 */
package app.pay;

import com.google.android.gms.common.GoogleApiAvailability;

public final class EnvUnavailableCodeTask implements Runnable {

    private final GooglePayManager owner;

    private final int errorCode;

    public EnvUnavailableCodeTask(GooglePayManager owner, int errorCode) {
        this.owner = owner;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        this.owner.onPayFail(
                1900005,
                "Google payment environment is not available! code:" + this.errorCode + " ,msg: " + GoogleApiAvailability.getInstance().getErrorString(this.errorCode),
                "",
                ""
        );
    }
}
