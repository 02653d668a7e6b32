/*
 * Dismisses the login dialog on a guest-button click, but only when NeoUtils.isFastClick, checked
 * under the "guest" key, returns false.
 */
package neo.sdk;

import android.view.View;

import neo.sdk2.NeoUtils;

public final class GuestLoginClick implements View.OnClickListener {

    public final NeoLoginDialog2 holder;

    public GuestLoginClick(NeoLoginDialog2 holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        boolean isFast = NeoUtils.isFastClick("guest", this.holder.activity, true);
        if (!isFast) {
            this.holder.dialog.dismiss();
        }
    }
}
