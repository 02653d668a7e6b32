/*
 * Click listener tied to one ImageCodeDialog that dismisses it on any click.
 */
package neo.sdk;

import android.view.View;

public final class DismissClickListener2 implements View.OnClickListener {
    public final ImageCodeDialog dialog;

    public DismissClickListener2(ImageCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
