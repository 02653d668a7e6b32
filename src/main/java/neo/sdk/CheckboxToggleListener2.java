/*
 * Flips the host login dialog's rememberPassword flag on each tap and swaps the checkbox
 * background to the matching bitmap, so the flag and the image stay in step.
 */
package neo.sdk;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import neo.sdk.ResourceUtil;

/**
 * 复选框切换监听器
 * 切换复选框的选中状态
 */
public final class CheckboxToggleListener2 implements View.OnClickListener {

    public final NeoLoginDialog host;

    public CheckboxToggleListener2(NeoLoginDialog dialog) {
        this.host = dialog;
    }

    @Override
    public final void onClick(View view) {
        // A new BitmapDrawable is built from the loaded bitmap on every tap; nothing is cached
        // between taps.
        if (this.host.rememberPassword) {
            this.host.rememberPassword = false;

            this.host.rememberCheck.setBackground(new BitmapDrawable(
                this.host.activity.getResources(),
                ResourceUtil.loadBitmap(this.host.activity, "fenlevo/img/neo_check_no")));
            // The return keeps the cleared branch from falling through and setting the flag back
            // on.
            return;
        }

        this.host.rememberPassword = true;

        this.host.rememberCheck.setBackground(new BitmapDrawable(
            this.host.activity.getResources(),
            ResourceUtil.loadBitmap(this.host.activity, "fenlevo/img/neo_check_on")));

    }
}
