/*
 * Runnable that shows a long toast with the localized Neo_password_ditto text on the activity
 * reached through its RegisterClickListener's owner.
 */
package neo.sdk;

import android.widget.Toast;
import neo.sdk2.LocalizedStrings;

public final class ToastRunnable2 implements Runnable {
    public final RegisterClickListener owner;

    public ToastRunnable2(RegisterClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.owner.activity, "" + LocalizedStrings.getInstance().getString("Neo_password_ditto"), Toast.LENGTH_LONG).show();
    }
}
