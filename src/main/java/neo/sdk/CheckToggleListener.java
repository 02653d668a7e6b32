/*
 * Click handler that flips the owning LoginDialog's agreeProtocol flag and sets agreeCheck to the
 * matching checked or unchecked bitmap, so after each click the image reflects the flag's new
 * value.
 */
package neo.sdk;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import neo.sdk.ResourceUtil;

public final class CheckToggleListener implements View.OnClickListener {

    public final LoginDialog owner;

    public CheckToggleListener(LoginDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Each branch sets the flag and the image together; changing only one would let the box
        // and the state disagree.
        if (this.owner.agreeProtocol) {
            this.owner.agreeProtocol = false;
            this.owner.agreeCheck.setBackground(new BitmapDrawable(this.owner.activity.getResources(), ResourceUtil.getBitmap(this.owner.activity, "fenlevo/img/neo_check_no")));
        } else {
            this.owner.agreeProtocol = true;
            this.owner.agreeCheck.setBackground(new BitmapDrawable(this.owner.activity.getResources(), ResourceUtil.getBitmap(this.owner.activity, "fenlevo/img/neo_check_on")));
        }
    }
}
