/*
 * Dialog button listener that cancels the dialog whichever button is pressed.
 */
package neo.sdk;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
