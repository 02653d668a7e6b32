/*
 * Save callback for SettingsDialog that forwards the uuid to the dialog's callback as a
 * SettingsApi, then clears the code inputs.
 */
package neo.sdk;

import neo.listener.SaveListener;
import app.login.SettingsApi;

public final class SettingsSaveListener implements SaveListener {
    public final SettingsDialog screen;

    public SettingsSaveListener(SettingsDialog screen) {
        this.screen = screen;
    }

    @Override
    public void onResult(String uuid) {
        // The third argument is "1" when the thirty-day box is checked, else "0".
        if (this.screen.thirtyDayCheckBox.isChecked()) {
            ((SettingsApi) this.screen.callback).save(uuid, "1", "1");
        } else {
            ((SettingsApi) this.screen.callback).save(uuid, "1", "0");
        }

        this.screen.codeInput.clearInputs();
    }
}
