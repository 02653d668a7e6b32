/*
 * Takes the image code typed for a bind request and shows the progress dialog on the bind dialog's
 * activity. It then runs a BindCodeTask with the remembered e-mail and that code, and the result
 * goes to a JsonResultCallback on the BindEmailDialog.
 */
package neo.sdk;

import neo.sdk2.ProgressDialogManager;
import neo.util.TaskRunner;

/**
 * Image code entered for the bind-email code request: sends the code to the e-mail with it. The
 * image dialog closes once the code is sent.
 */
public final class BindCodeCallbackImpl implements StringCallback2 {

    public final BindClickListener owner;
    public final String email;

    public BindCodeCallbackImpl(BindClickListener owner, String email) {
        this.owner = owner;
        this.email = email;
    }

    @Override
    public final void onValue(String imageCode) {
        BindEmailDialog host = this.owner.host;
        // BindCodeTask closes the progress dialog when it ends.
        ProgressDialogManager.getInstance().showProgressDialog(host.activity);
        TaskRunner.execute(new BindCodeTask(host.activity, new JsonResultCallback(host, imageCode), this.email, imageCode));
    }
}
