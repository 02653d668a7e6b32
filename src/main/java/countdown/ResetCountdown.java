/*
 * Drives a CodeButton through a resend cooldown. While the timer runs, each tick keeps the button
 * disabled on a grey rounded background, with the localized refresh label and the whole seconds
 * left. On finish it restores the green background, the plain label and enablement, then clears
 * the button's timer field.
 */
package countdown;

import android.graphics.Color;
import android.os.CountDownTimer;

import button.CodeButton;
import neo.sdk2.LocalizedStrings;
import neo.sdk2.NeoUtils;

/**
 * Countdown on the bind-email "get code" button: grey and disabled with the seconds left while it
 * runs, then green and enabled again so another code can be asked for.
 */
public final class ResetCountdown extends CountDownTimer {
    public final CodeButton button;

    public ResetCountdown(CodeButton button, long millisInFuture) {
        // The tick interval is 1000 ms, so the label changes once a second.
        super(millisInFuture, 1000);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setBackground(NeoUtils.createRoundedDrawable(Color.parseColor("#8d8d8d"), Color.WHITE, 0, 10));
        // Integer division truncates, so 59,800 ms left shows the label followed by (59).
        button.setText(LocalizedStrings.getInstance().getString("Neo_refreshcode") + "(" + millisUntilFinished / 1000 + ")");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setBackground(NeoUtils.createRoundedDrawable(NeoUtils.getColorByName(button.getContext(), "colorMediumSeaGreen"), Color.WHITE, 0, 10));
        button.setText(LocalizedStrings.getInstance().getString("Neo_refreshcode"));
        button.timer = null;
    }
}
