/*
 * Handles the back action of the email-binding screen. After a repeat-tap check keyed "bindBack",
 * it hides the given layout and shows the shared NeoLoginDialog2 inside the same dialog.
 */
package neo.sdk;

import android.app.Dialog;
import android.view.View;
import android.widget.RelativeLayout;

import neo.sdk2.NeoUtils;

public final class BindBackClickListener implements View.OnClickListener {
    public final BindEmailDialog owner;
    public final RelativeLayout layout;
    public final Dialog dialog;

    public BindBackClickListener(BindEmailDialog owner, RelativeLayout layout, Dialog dialog) {
        this.owner = owner;
        this.layout = layout;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (!NeoUtils.isFastClick("bindBack", this.owner.activity, true)) {
            this.layout.setVisibility(View.GONE);
            // The shared panel is created on first use and reused afterwards, keeping its activity
            // between taps.
            if (NeoLoginDialog2.instance == null) {
                NeoLoginDialog2.instance = new NeoLoginDialog2();
            }
            NeoLoginDialog2.instance.show(this.dialog);
        }
    }
}
