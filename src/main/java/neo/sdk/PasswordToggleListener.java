/*
 * Switches the LoginDialog password field between shown and masked on each click. The state is
 * kept in holder.passwordVisible, and the clicked view's background is swapped between the
 * "show_view" and "show_view_off" images.
 */
package neo.sdk;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import neo.sdk.ResourceUtil;

public final class PasswordToggleListener implements View.OnClickListener {

    public final LoginDialog holder;
    public final TextView view;

    public PasswordToggleListener(LoginDialog holder, TextView view) {
        this.holder = holder;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // The flag decides each click. Starting from false, the first click shows the text with
        // HideReturnsTransformationMethod and the "show_view" icon, and the second masks it again
        // with PasswordTransformationMethod.
        if (!holder.passwordVisible) {
            holder.passwordVisible = true;
            holder.passwordInput.setNeoTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // loadBitmap also tries the path with ".png" added; if neither is found, a null bitmap
            // is wrapped in the drawable.
            Bitmap bitmap = ResourceUtil.loadBitmap(holder.activity, "fenlevo/img/show_view");
            this.view.setBackground(new BitmapDrawable(holder.activity.getResources(), bitmap));
        } else {
            holder.passwordVisible = false;
            holder.passwordInput.setNeoTransformationMethod(PasswordTransformationMethod.getInstance());
            Bitmap bitmap = ResourceUtil.loadBitmap(holder.activity, "fenlevo/img/show_view_off");
            this.view.setBackground(new BitmapDrawable(holder.activity.getResources(), bitmap));
        }
    }
}
