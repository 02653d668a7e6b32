/*
 * Toggles the login dialog's password field between shown and masked text. Each click flips
 * passwordVisible, swaps the input's transformation method and sets the matching eye icon, loaded
 * from assets, as the toggle view's background.
 */
package neo.sdk;

import android.graphics.drawable.BitmapDrawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import neo.sdk.ResourceUtil;

public final class PasswordToggleClickListener implements View.OnClickListener {
    public final NeoLoginDialog loginDialog;
    public final TextView toggleView;

    public PasswordToggleClickListener(NeoLoginDialog neoLoginDialog, TextView textView) {
        this.loginDialog = neoLoginDialog;
        this.toggleView = textView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The stored flag decides the direction, not the field's current transformation, so the
        // flag and the field must only be changed together.
        if (!this.loginDialog.passwordVisible) {
            this.loginDialog.passwordVisible = true;
            this.loginDialog.passwordInput.setNeoTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // A new bitmap drawable is loaded from assets on every click.
            this.toggleView.setBackground(new BitmapDrawable(this.loginDialog.activity.getResources(), ResourceUtil.getAssetBitmap(this.loginDialog.activity, "fenlevo/img/show_view")));
            return;
        }
        this.loginDialog.passwordVisible = false;
        this.loginDialog.passwordInput.setNeoTransformationMethod(PasswordTransformationMethod.getInstance());
        this.toggleView.setBackground(new BitmapDrawable(this.loginDialog.activity.getResources(), ResourceUtil.getAssetBitmap(this.loginDialog.activity, "fenlevo/img/show_view_off")));
    }
}
