/*
 * When the dialog it is attached to appears, asks QrCodeUtil to refresh the code image using the
 * stored ImageCodeDialog's context and a BitmapImageCallback bound to that same controller.
 */
package neo.sdk;

import android.content.DialogInterface;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final ImageCodeDialog dialogController;

    public DialogShowListener(ImageCodeDialog imageCodeDialog) {
        this.dialogController = imageCodeDialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        ImageCodeDialog imageCodeDialog = this.dialogController;
        QrCodeUtil.refreshQrCode(imageCodeDialog.context, new BitmapImageCallback(imageCodeDialog));
    }
}
