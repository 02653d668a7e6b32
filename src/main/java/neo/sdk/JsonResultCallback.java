/*
 * Handles the server reply to a code request made from BindEmailDialog. Code 0 posts a
 * TimerResetTask to the main thread. Code 127 with a non-empty body loads the image from the
 * body's "codeUrl" into the code dialog, but only while that dialog is showing. Any other code is
 * ignored.
 */
package neo.sdk;

import android.app.Dialog;
import android.text.TextUtils;

import org.json.JSONObject;

import neo.util.TaskRunner;

public final class JsonResultCallback implements ResultCallback {

    public final BindEmailDialog dialogHolder;
    /** The image code or Cloudflare token the code request was sent with. */
    public final String checkCode;

    public JsonResultCallback(BindEmailDialog dialogHolder, String checkCode) {
        this.dialogHolder = dialogHolder;
        this.checkCode = checkCode;
    }

    @Override
    public final void onResult(int code, Object value) {
        String result = (String) value;
        if (code == 0) {
            TaskRunner.runOnMain(new TimerResetTask(this));
            return;
        }

        if (code == 127 && !TextUtils.isEmpty(result)) {
            Dialog codeDialog = this.dialogHolder.dialogController;
            if (codeDialog != null && codeDialog.isShowing()) {
                try {
                    JSONObject object = new JSONObject(result);
                    // A body that is not JSON, or one without a "codeUrl" key, throws inside the
                    // try and is only printed.
                    this.dialogHolder.dialogController.loadCodeImage(object.getString("codeUrl"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
