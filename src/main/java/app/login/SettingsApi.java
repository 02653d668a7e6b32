/*
 * Dialog-side entry point for MFA verification: save and updateSetting are aliases of submit, and
 * each call hands a fresh OtpVerifyTask to TaskRunner.runAsync.
 */
package app.login;

import neo.sdk.OtpVerifyTask;
import neo.util.TaskRunner;

/**
 * Verification calls of the MFA dialog. Each sends the typed code for the account and googleToken
 * that the login reply handed to ShowDialogTask. verifyType names the code:
 * "1" phone, "2" e-mail, "3" authenticator; verifyCheck is "1" when the 30-day box is ticked.
 * Success logs in through ResultCallback; code 118 or a failed request closes the dialog through
 * DismissCallback.
 */
public final class SettingsApi {
    public final ShowDialogTask task;

    public SettingsApi(ShowDialogTask task) {
        this.task = task;
    }

    public void submit(String code, String verifyType, String verifyCheck) {
        // Both callbacks receive this object, and through its task field they reach the dialog's
        // state. A second tap starts a second request.
        TaskRunner.runAsync(new OtpVerifyTask(task.owner.activity, code, task.googleToken, task.account,
                verifyType, verifyCheck, new ResultCallback(this), new DismissCallback(this)));
    }

    public void save(String code, String verifyType, String verifyCheck) { submit(code, verifyType, verifyCheck); }

    public void updateSetting(String code, String verifyType, String verifyCheck) { submit(code, verifyType, verifyCheck); }
}
