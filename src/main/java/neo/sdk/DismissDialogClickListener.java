/*
 * A click listener that only dismisses the WebDialog2 it was built with; the clicked view is
 * ignored.
 */
package neo.sdk;

import android.view.View;

public final class DismissDialogClickListener implements View.OnClickListener {
    public final WebDialog2 dialog;

    public DismissDialogClickListener(WebDialog2 webDialog2) {
        this.dialog = webDialog2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
