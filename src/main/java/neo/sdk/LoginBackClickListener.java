/*
 * Back-button click handler: unless NeoUtils.isFastClick reports a repeated tap under the
 * "loginBack" key, it hides the given layout and has LoginDialog2 rebuild the dialog's content,
 * just as the back key does.
 */
package neo.sdk;

import android.app.Dialog;
import android.view.View;
import android.widget.RelativeLayout;

import neo.sdk2.NeoUtils;

public final class LoginBackClickListener implements View.OnClickListener {
    public final NeoLoginDialog owner;
    public final RelativeLayout layout;
    public final Dialog dialog;

    public LoginBackClickListener(NeoLoginDialog loginDialog, RelativeLayout relativeLayout, Dialog dialog) {
        this.owner = loginDialog;
        this.layout = relativeLayout;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (!NeoUtils.isFastClick("loginBack", owner.activity, true)) {
            layout.setVisibility(View.GONE);
            LoginDialog2.getInstance().setupContent(dialog);
        }
    }
}
