/*
 * Receives the Cloudflare token from the bind-email check and runs BindCodeTask through TaskRunner
 * with the host activity, the e-mail and the token; the task's result goes to a JsonResultCallback
 * for the BindEmailDialog host. A failed check is only logged: no progress dialog appears and no
 * task starts.
 */
package neo.sdk;

import callback.SuccessListener;
import neo.sdk2.ProgressDialogManager;
import neo.util.Logger;
import neo.util.TaskRunner;

/**
 * Cloudflare token for the bind-email code request: sends the code to the e-mail with it.
 */
public final class GoogleBindTask implements SuccessListener {

    public final BindClickListener owner;
    public final String email;

    public GoogleBindTask(BindClickListener owner, String email) {
        this.owner = owner;
        this.email = email;
    }

    @Override
    public final void onSuccess(String cfToken) {
        BindEmailDialog host = this.owner.host;
        // BindCodeTask closes the progress dialog when it ends.
        ProgressDialogManager.getInstance().showProgressDialog(host.activity);
        TaskRunner.execute(new BindCodeTask(host.activity, new JsonResultCallback(host, cfToken), this.email, cfToken));
    }

    @Override
    public final void onError(int code, String error) {
        Logger.error("cfToken verify failed:" + code + ", error:" + error);
    }
}
