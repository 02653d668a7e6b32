package neo.sdk;

import neo.listener.SaveListener;
import app.login.SettingsApi;

public final class SubmitCallback implements SaveListener {
    public final MfaCodeDialog owner;

    public SubmitCallback(MfaCodeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(String contractKey) {
        SettingsApi settingsApi;
        String isOpen;
        if (this.owner.thirtyDayCheckBox.isChecked()) {
            settingsApi = (SettingsApi) owner.settingsApi;
            isOpen = "1";
        } else {
            settingsApi = (SettingsApi) owner.settingsApi;
            isOpen = "0";
        }

        settingsApi.updateSetting(contractKey, "3", isOpen);
        this.owner.dialogController.dismiss();
    }
}
