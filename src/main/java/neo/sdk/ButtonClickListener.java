/*
 * Refreshes the QR code shown by an ImageCodeDialog when it is clicked, with the new bitmap
 * delivered to a BitmapImageCallback bound to that same dialog.
 */
package neo.sdk;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {
    public final ImageCodeDialog owner;

    public ButtonClickListener(ImageCodeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        ImageCodeDialog dialog = this.owner;
        QrCodeUtil.refreshQrCode(dialog.context, new BitmapImageCallback(dialog));
    }
}
