/*
 * Click handler that dismisses the owning pay view whenever the view it is attached to is clicked.
 */
package app.pay;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final NeoPayView owner;

    public CloseClickListener(NeoPayView owner_) {
        owner = owner_;
    }

    @Override
    public final void onClick(View v) {
        owner.dismiss();
    }
}
