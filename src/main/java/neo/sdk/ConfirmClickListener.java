/*
 * On a confirm click in LoginDialog2, hides the given container and builds the shared
 * NeoLoginDialog's login layout in the same activity and dialog. Clicks that NeoUtils.isFastClick
 * flags as too quick are ignored.
 */
package neo.sdk;

import android.view.View;
import android.widget.RelativeLayout;

import neo.sdk2.NeoUtils;

public final class ConfirmClickListener implements View.OnClickListener {
    public final LoginDialog2 loginDialog;
    public final RelativeLayout container;

    public ConfirmClickListener(LoginDialog2 loginDialog2, RelativeLayout relativeLayout) {
        this.loginDialog = loginDialog2;
        this.container = relativeLayout;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (!NeoUtils.isFastClick("neo", this.loginDialog.activity, true)) {
            this.container.setVisibility(View.GONE);
            // NeoLoginDialog.instance is created here on first use if nothing has set it yet, and
            // it is reused on later clicks.
            if (NeoLoginDialog.instance == null) {
                NeoLoginDialog.instance = new NeoLoginDialog();
            }
            NeoLoginDialog neoLoginDialog = NeoLoginDialog.instance;
            neoLoginDialog.buildLoginLayout(this.loginDialog.activity, this.loginDialog.dialog);
        }
    }
}
