/*
 * Counts down a verification-code resend window in one-second ticks, driving the owning
 * SettingsDialog's resend button and clearing that dialog's timer reference when it ends.
 */
package neo.sdk;

import android.graphics.Color;
import android.os.CountDownTimer;

import neo.sdk2.LocalizedStrings;
import neo.sdk.ResourceUtil;

public final class BindCodeTimer extends CountDownTimer {

    public final SettingsDialog owner;
    public final String type;

    public BindCodeTimer(SettingsDialog owner, long millisInFuture, String type) {
        super(millisInFuture, 1000L);
        this.owner = owner;
        this.type = type;
    }

    @Override
    public final void onFinish() {
        // Button updates apply only while the dialog still shows this timer's type, so an email
        // timer and a phone timer can run side by side.
        if (this.owner.mfaType.equals(this.type)) {
            this.owner.resendButton.setText(LocalizedStrings.getInstance().getString("Neo_getbindcode"));
            this.owner.resendButton.setBackground(ResourceUtil.createRoundedDrawable(Color.parseColor("#1D9BF0"), Color.WHITE, 0, this.owner.iconSize));
        }
        // Any type other than "email" clears phoneTimer.
        if (this.type.equals("email")) {
            this.owner.emailTimer = null;
        } else {
            this.owner.phoneTimer = null;
        }
    }

    @Override
    public final void onTick(long timeRemain) {
        if (this.owner.mfaType.equals(this.type)) {
            // Integer division truncates, so with 59,400 ms left the label is followed by 59.
            this.owner.resendButton.setText(LocalizedStrings.getInstance().getString("Neo_getbindcode") + String.valueOf(timeRemain / 1000L));
            this.owner.resendButton.setBackground(ResourceUtil.createRoundedDrawable(Color.parseColor("#A9A9A9"), Color.WHITE, 0, this.owner.iconSize));
        }
    }
}
