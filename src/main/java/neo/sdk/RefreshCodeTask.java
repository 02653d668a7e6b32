/*
 * run() asks QrCodeUtil for a fresh image and, in the callback, picks the target card by
 * isPhoneLogin.
 */
package neo.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

/**
 * Fetches a new image code and shows it in the login card it belongs to: the account-login card
 * (NeoLoginDialog) for a phone login, otherwise the sign-up card (LoginDialog).
 */
public final class RefreshCodeTask implements Runnable {
    public final Activity activity;
    public final boolean isPhoneLogin;

    public RefreshCodeTask(Activity activity, boolean isPhoneLogin) {
        this.activity = activity;
        this.isPhoneLogin = isPhoneLogin;
    }

    @Override
    public final void run() {
        QrCodeUtil.refreshQrCode(activity, new ValueCallback2() {
            @Override
            public void onResult(Object value) {
                // The callback value is cast to Bitmap, so any other type throws here.
                Bitmap bitmap = (Bitmap) value;
                if (isPhoneLogin) {
                    // A card that is no longer open (null instance or image view) just drops the
                    // image.
                    if (NeoLoginDialog.instance != null) {
                        NeoLoginDialog.instance.showVerifyCode(bitmap);
                    }
                } else if (LoginDialog.instance != null && LoginDialog.instance.captchaImage != null) {
                    LoginDialog.instance.captchaImage.setImageBitmap(bitmap);
                    // The image view is also made visible, so the code shows even if the view was
                    // hidden.
                    LoginDialog.instance.captchaImage.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
