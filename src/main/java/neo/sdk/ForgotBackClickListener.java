/*
 * Handles the back button of the forgot-password view: it hides that layout and rebuilds the login
 * content in the same dialog.
 */
package neo.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.RelativeLayout;

import neo.sdk2.NeoUtils;

public final class ForgotBackClickListener implements View.OnClickListener {
    public final Activity activity;
    public final RelativeLayout layout;
    public final Dialog dialog;

    public ForgotBackClickListener(Activity activity, RelativeLayout layout, Dialog dialog) {
        this.activity = activity;
        this.layout = layout;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Repeated taps are filtered by the "forgotback" fast-click key, so a double tap cannot
        // rebuild the content twice.
        if (!NeoUtils.isFastClick("forgotback", this.activity, true)) {
            this.layout.setVisibility(View.GONE);
            LoginDialog2.getInstance().setupContent(this.dialog);
        }
    }
}
