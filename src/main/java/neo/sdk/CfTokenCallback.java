/*
 * Handles the result of a verification request for email or phone binding. Code 0 dismisses the
 * image-code dialog, if there is one, and starts a two-minute BindCodeTimer on the owning
 * SettingsDialog. Code 127 loads the returned image string into the code dialog, and every other
 * code is ignored.
 */
package neo.sdk;

import neo.util.Logger;

public final class CfTokenCallback implements ResultCallback {
    public final SettingsDialog owner;
    public final ImageCodeDialog codeDialog;
    public final String type;

    public CfTokenCallback(SettingsDialog owner, ImageCodeDialog codeDialog, String type) {
        this.owner = owner;
        this.codeDialog = codeDialog;
        this.type = type;
    }

    @Override
    public final void onResult(int code, Object result) {
        // The cast runs before the code is checked, so a non-String result throws for every code.
        String codeImage = (String) result;
        if (code == 0) {
            if (codeDialog != null) {
                codeDialog.dismiss();
            }
            BindCodeTimer timer = new BindCodeTimer(owner, 120000, type);

            if (type.equals("email"))
                owner.emailTimer = timer;
            else
                owner.phoneTimer = timer;
            timer.start();

        } else if (code == 127) {
            try {
                if (codeDialog != null) {
                    codeDialog.loadCodeImage(codeImage);
                } else {
                    Logger.error("cfToken verify failed");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
