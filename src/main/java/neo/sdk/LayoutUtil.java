/*
 * Applies a dp start margin to layout params and returns a second dp value in pixels.
 */
package neo.sdk;

import android.widget.RelativeLayout;

public abstract class LayoutUtil {

    public static int applyStartMargin(float marginDp, RelativeLayout.LayoutParams lp, float minHeight) {

        lp.setMarginStart(DpUtil.dp2px(marginDp));
        return DpUtil.dp2px(minHeight);
    }
}
