/*
 * Runnable that shows a long localized toast on the sign-up form's activity; the empty-string
 * prefix turns a null lookup into "null".
 */
package neo.sdk;

import android.widget.Toast;

import neo.sdk2.LocalizedStrings;

/**
 * 密码提示 Toast
 */
public final class PasswordHintToast implements Runnable {

    public final SignUpClickListener owner;

    public PasswordHintToast(SignUpClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.form.activity, "" + LocalizedStrings.getInstance().getString("Neo_password_ditto"), Toast.LENGTH_LONG).show();
    }
}
