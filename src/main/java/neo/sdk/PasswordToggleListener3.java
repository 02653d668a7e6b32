/*
 * Click handler that switches a SignUpDialog's password field between shown and masked text. The
 * state lives in the dialog's passwordVisible field, so every toggle reads the current value, and
 * the toggle view's background swaps to the matching icon loaded through ResourceUtil.
 */
package neo.sdk;

import android.graphics.drawable.BitmapDrawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;
import neo.sdk.ResourceUtil;

public final class PasswordToggleListener3 implements View.OnClickListener {
    public final SignUpDialog state;
    public final TextView toggleView;

    public PasswordToggleListener3(SignUpDialog state, TextView toggleView) {
        this.state = state;
        this.toggleView = toggleView;
    }

    @Override
    public void onClick(View v) {
        if (!state.passwordVisible) {
            state.passwordVisible = true;
            // HideReturnsTransformationMethod displays the characters as typed.
            state.passwordField.setNeoTransformationMethod(HideReturnsTransformationMethod.getInstance());
            toggleView.setBackground(new BitmapDrawable(state.activity.getResources(), ResourceUtil.loadBitmap(state.activity, "fenlevo/img/show_view")));
        } else {
            state.passwordVisible = false;
            // PasswordTransformationMethod masks the characters again.
            state.passwordField.setNeoTransformationMethod(PasswordTransformationMethod.getInstance());
            toggleView.setBackground(new BitmapDrawable(state.activity.getResources(), ResourceUtil.loadBitmap(state.activity, "fenlevo/img/show_view_off")));
        }
    }
}
