/*
 * Makes a click call requestCode("email") on the owning SettingsDialog.
 */
package neo.sdk;

import android.view.View;

public final class EmailClickListener implements View.OnClickListener {
    public final SettingsDialog helper;

    public EmailClickListener(SettingsDialog helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick(View view) {
        this.helper.requestCode("email");
    }
}
