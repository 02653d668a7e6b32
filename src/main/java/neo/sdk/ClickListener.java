package neo.sdk;

import android.view.View;

public final class ClickListener implements View.OnClickListener {
    public final MfaCodeDialog owner;

    public ClickListener(MfaCodeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.mfaType = "mfa";
        this.owner.updateLayoutForType();
    }
}
