/*
 * Flips the sign-up dialog's protocolChecked flag on every click and swaps protocolCheckView's
 * background between two bitmaps, so the image always follows the flag.
 */
package neo.sdk;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import neo.sdk.ResourceUtil;

/**
 * 该类实现了 View.OnClickListener 接口，用于处理协议勾选框的点击事件。
 * 当用户点击勾选框时，该类会切换勾选状态并更新勾选框的背景图片。
 */
public final class CheckboxToggleListener implements View.OnClickListener {

    /**
     * Dialog whose protocolChecked flag and protocolCheckView this listener reads and writes; it
     * must already hold its activity and check view when a click arrives.
     */
    public final SignUpDialog owner;

    public CheckboxToggleListener(SignUpDialog owner) {
        this.owner = owner;
    }

    /**
     * 处理勾选框的点击事件。
     * 当用户点击勾选框时，该方法会切换勾选状态并更新勾选框的背景图片。
     *
     * @param v 被点击的视图对象，通常是勾选框。
     */
    @Override
    public void onClick(View v) {
        // Each click is a plain flip: true becomes false with the neo_check_no image, and false
        // becomes true with the neo_check_on image.
        if (this.owner.protocolChecked) {
            this.owner.protocolChecked = false;
            this.owner.protocolCheckView.setBackground(new BitmapDrawable(owner.activity.getResources(), ResourceUtil.loadBitmap(owner.activity, "fenlevo/img/neo_check_no")));
        } else {
            this.owner.protocolChecked = true;
            this.owner.protocolCheckView.setBackground(new BitmapDrawable(owner.activity.getResources(), ResourceUtil.loadBitmap(owner.activity, "fenlevo/img/neo_check_on")));
        }
    }
}
