/*
 * Drives the code button reached through owner.owner. On each one-second tick it disables the
 * button, greys it and shows the refresh label with the seconds left. onFinish enables it again
 * with a green background and the plain label. Exceptions from these view updates are logged and
 * not rethrown.
 */
package neo.sdk;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;

import neo.util.Logger;
import neo.sdk.ResourceUtil;
import neo.sdk2.LocalizedStrings;
import neo.sdk2.NeoUtils;

public final class CountdownTimer extends CountDownTimer {

    public final CodeCountdownCallback owner;

    public CountdownTimer(CodeCountdownCallback callback, long millisInFuture) {
        // A 1000 ms interval, so onTick runs about once per second until millisInFuture has
        // passed.
        super(millisInFuture, 1000);
        this.owner = callback;
    }

    @Override
    public final void onFinish() {
        Logger.info("onTick onFinish!");

        try {
            String refreshText = LocalizedStrings.getInstance().getString("Neo_refreshcode");
            String label = "" + refreshText;
            View getCodeButton = this.owner.owner.getCodeButton;
            int colorByName = NeoUtils.getColorByName(owner.owner.activity, "colorMediumSeaGreen");
            getCodeButton.setBackground(NeoUtils.createRoundedDrawable(colorByName, Color.WHITE, 0, 10));
            this.owner.owner.getCodeButton.setEnabled(true);
            this.owner.owner.getCodeButton.setText(label);
        } catch (Exception e) {
            Logger.error("onFinish Exception:", e);
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        Logger.info("onTick millisUntilFinished:" + millisUntilFinished);

        try {
            String refreshText = LocalizedStrings.getInstance().getString("Neo_refreshcode");
            String label = "" + refreshText;
            View getCodeButton = this.owner.owner.getCodeButton;
            // Grey while counting down, against the named green colour that onFinish restores.
            int colorByName = Color.parseColor("#8d8d8d");
            getCodeButton.setBackground(ResourceUtil.createRoundedDrawable(colorByName, Color.WHITE, 0, 10));
            this.owner.owner.getCodeButton.setEnabled(false);
            // Integer division truncates: 59,800 ms left shows "(59)" and 999 ms shows "(0)".
            this.owner.owner.getCodeButton.setText(label + "(" + millisUntilFinished / 1000 + ")");
        } catch (Exception e) {
            Logger.error("onTick Exception:", e);
        }
    }
}
