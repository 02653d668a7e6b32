/*
 * On a click, sets the SettingsDialog's type to "mfa" and has the dialog rebuild its layout for
 * that type.
 */
package neo.sdk;

import android.view.View;

public final class ClickListener implements View.OnClickListener {
    public final SettingsDialog owner;

    public ClickListener(SettingsDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.mfaType = "mfa";
        this.owner.updateLayoutForType();
    }
}
