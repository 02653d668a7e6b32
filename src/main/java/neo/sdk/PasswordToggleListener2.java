/*
 * Toggles the bind dialog's password field between plain and masked text. The state lives in the
 * dialog's passwordVisible flag, and the icon on the toggle view is swapped to match each time.
 */
package neo.sdk;

import android.graphics.drawable.BitmapDrawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import neo.sdk.ResourceUtil;

/**
 * 密码显示/隐藏切换监听器
 * 切换密码显示和隐藏状态
 */
public final class PasswordToggleListener2 implements View.OnClickListener {

    public final BindEmailDialog owner;
    public final TextView toggleTarget;

    public PasswordToggleListener2(BindEmailDialog owner, TextView toggleTarget) {
        this.owner = owner;
        this.toggleTarget = toggleTarget;
    }

    @Override
    public final void onClick(View view) {
        // HideReturnsTransformationMethod shows the characters as typed, while
        // PasswordTransformationMethod masks them; both are shared singletons from getInstance.
        if (!owner.passwordVisible) {
            owner.passwordVisible = true;
            // 显示密码
            owner.passwordField.setNeoTransformationMethod(HideReturnsTransformationMethod.getInstance());
            toggleTarget.setBackground(new BitmapDrawable(
                owner.activity.getResources(),
                ResourceUtil.loadBitmap(owner.activity, "fenlevo/img/show_view")));
            // Returning here stops the show branch from running straight into the hide branch
            // below and undoing itself.
            return;
        }
        owner.passwordVisible = false;
        // 隐藏密码
        owner.passwordField.setNeoTransformationMethod(PasswordTransformationMethod.getInstance());
        toggleTarget.setBackground(new BitmapDrawable(
            owner.activity.getResources(),
            ResourceUtil.loadBitmap(owner.activity, "fenlevo/img/show_view_off")));
    }
}
