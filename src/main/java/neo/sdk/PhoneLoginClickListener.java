/*
 * Sets the owning SettingsDialog's mfaType to "phone" before asking it to update its layout for
 * that type.
 */
package neo.sdk;

import android.view.View;

public final class PhoneLoginClickListener implements View.OnClickListener {
    public final SettingsDialog owner;

    public PhoneLoginClickListener(SettingsDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        this.owner.mfaType = "phone";
        this.owner.updateLayoutForType();
    }
}
