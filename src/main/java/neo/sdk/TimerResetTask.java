package neo.sdk;

import android.app.Dialog;

import button.CodeButton;
import countdown.ResetCountdown;

/**
 * Restarts the send-code button's countdown at 120000 ms, that is two minutes, and dismisses the
 * dialog held by the callback's holder.
 */
public final class TimerResetTask implements Runnable {

    public final JsonResultCallback callback;

    public TimerResetTask(JsonResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        CodeButton countdownHolder = this.callback.dialogHolder.sendCodeButton;
        // Any running timer is cancelled first, so two countdowns never drive the same button.
        if (!(countdownHolder == null || countdownHolder.timer == null)) {
            countdownHolder.timer.cancel();
        }
        if (countdownHolder != null) {
            countdownHolder.timer = new ResetCountdown(countdownHolder, 120000);
            countdownHolder.timer.start();
        }
        Dialog dialog = this.callback.dialogHolder.dialogController;
        // The dialog may be null. The timer restart above does not depend on it.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
