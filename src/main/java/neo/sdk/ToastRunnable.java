/*
 * Shows a long toast with the localized "Neo_password_ditto" string, using the activity of the
 * RegisterClickListener's owner. run has to execute on a thread with a Looper, such as the main
 * thread, for Toast to work.
 */
package neo.sdk;

import android.widget.Toast;

import neo.sdk2.LocalizedStrings;

public final class ToastRunnable implements Runnable {

    public final RegisterClickListener holder;

    public ToastRunnable(RegisterClickListener holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        // The "" + prefix turns a null lookup result into the text "null" instead of passing null.
        Toast.makeText(
                holder.owner.activity,
                "" + LocalizedStrings.getInstance()
                        .getString("Neo_password_ditto"),
                Toast.LENGTH_LONG
        ).show();
    }
}
