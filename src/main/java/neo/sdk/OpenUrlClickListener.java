/*
 * When the update dialog's message is non-empty, opens it as a URL in a new task; otherwise opens
 * the market page. Both are launched from NeoManager's current activity.
 */
package neo.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import neo.sdk2.NeoUtils;
import neo.sdk3.NeoManager;

/**
 * 打开链接或应用市场的点击监听
 */
public final class OpenUrlClickListener implements View.OnClickListener {

    public final UpdateDialogTask owner;

    public OpenUrlClickListener(UpdateDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(owner.message)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            //调用浏览器打开url
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Uri.parse does not validate, and startActivity throws ActivityNotFoundException when
            // no app handles the resulting intent.
            intent.setData(Uri.parse(owner.message));
            Activity activity = NeoManager.getInstance().getActivityInstance();
            activity.startActivity(intent);
        } else {
            NeoUtils.openMarket(NeoManager.getInstance().getActivityInstance());
        }
    }
}
