/*
 * Copies the logged-in user's account to the system clipboard when clicked, then shows a toast
 * with the copied text; the owner dialog only supplies the activity.
 */
package neo.sdk;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import app.login.LoginManager;
import app.login.UserInfo;
import neo.sdk2.NeoUtils;
import neo.util.ToastHelper;

public final class CopyClickListener implements View.OnClickListener {
    public final NeoLoginDialog2 owner;

    public CopyClickListener(NeoLoginDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Clicks that NeoUtils reports as too quick under the "copy" key do nothing.
        if (!NeoUtils.isFastClick("copy", owner.activity, true)) {
            UserInfo ui = LoginManager.getInstance().getUserInfo(owner.activity);
            // With no logged-in user nothing is copied and no toast appears.
            if (ui != null) {
                ClipboardManager clipboard = (ClipboardManager) owner.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                String account = ui.getAccount();
                clipboard.setPrimaryClip(ClipData.newPlainText("", account));
                ToastHelper.show(owner.activity, "Copied: " + account);
            }
        }
    }
}
