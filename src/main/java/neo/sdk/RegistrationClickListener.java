/*
 * Holds the activity, chooser container and shared dialog given at construction. On a tap it swaps
 * the chooser for the sign-up view inside that dialog.
 */
package neo.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.RelativeLayout;

import neo.sdk2.NeoUtils;

/**
 * Sign-up entry on the login chooser: hides the chooser and builds the sign-up card into the same
 * dialog. Its back control brings the chooser back.
 */
public final class RegistrationClickListener implements View.OnClickListener {
    public final Activity activity;
    public final RelativeLayout container;
    public final Dialog dialog;

    public RegistrationClickListener(Activity activity, RelativeLayout container, Dialog dialog) {
        this.activity = activity;
        this.container = container;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Taps closer together than the "register" fast-click guard allows are ignored.
        if (!NeoUtils.isFastClick("register", this.activity, true)) {
            // The chooser is only hidden, not removed, so it can be shown again without being
            // rebuilt.
            this.container.setVisibility(View.GONE);
            // The sign-up card is created once and reused.
            if (SignUpDialog.instance == null) {
                SignUpDialog.instance = new SignUpDialog();
            }
            SignUpDialog.instance.showSignUpView(this.activity, this.dialog);
        }
    }
}
