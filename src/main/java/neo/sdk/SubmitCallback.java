/*
 * On a save result, sends setting "3" for the given contract key with "1" when the dialog's
 * thirty-day check box is checked and "0" otherwise. The request goes through the dialog's
 * callback cast to SettingsApi, and the code inputs are cleared afterwards.
 */
package neo.sdk;

import neo.listener.SaveListener;
import app.login.SettingsApi;

public final class SubmitCallback implements SaveListener {
    public final SettingsDialog owner;

    public SubmitCallback(SettingsDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(String contractKey) {
        SettingsApi settingsApi;
        String isOpen;
        if (this.owner.thirtyDayCheckBox.isChecked()) {
            settingsApi = (SettingsApi) owner.callback;
            isOpen = "1";
        } else {
            settingsApi = (SettingsApi) owner.callback;
            isOpen = "0";
        }

        settingsApi.updateSetting(contractKey, "3", isOpen);
        this.owner.codeInput.clearInputs();
    }
}
