/*
 * TextView whose look is fixed in its constructor: a white, centred label from LocalizedStrings,
 * touch feedback, and a rounded background filled with a named colour.
 */
package button;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import countdown.ResetCountdown;
import neo.sdk.DpUtil;
import neo.sdk2.LocalizedStrings;
import neo.sdk2.NeoUtils;

/**
 * The "get code" button of the bind-email panel. It holds the countdown (timer) that runs on it
 * after a code was sent.
 */
public class CodeButton extends TextView {
    /**
     * Public, and null until the sending code attaches a countdown.
     */
    public ResetCountdown timer;

    public CodeButton(Activity activity) {
        super(activity);
        NeoUtils.setTouchFeedback(this);
        // The size is given in pixels converted from 11 dp, so it scales with screen density.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, DpUtil.dp(11.0f));
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setText(LocalizedStrings.getInstance().getString("Neo_getbindcode"));
        setBackground(NeoUtils.createRoundedDrawable(NeoUtils.getColorByName(activity, "colorMediumSeaGreen"), Color.WHITE, 0, 10));
    }
}
