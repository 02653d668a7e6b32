/*
 * Takes a bitmap delivered as a plain Object and shows it in the code image view of the
 * ImageCodeDialog.
 */
package neo.sdk;

import android.graphics.Bitmap;

import neo.util.TaskRunner;

public final class BitmapImageCallback implements ValueCallback2 {
    public final ImageCodeDialog holder;

    public BitmapImageCallback(ImageCodeDialog holder) {
        this.holder = holder;
    }

    @Override
    public final void onResult(final Object value) {
        final Bitmap bitmap = (Bitmap) value;
        this.setImage(bitmap);
    }

    public final void setImage(final Bitmap bitmap) {
        if (bitmap != null) {
            // The view update goes through TaskRunner.runOnMain so the view is touched on the main
            // thread whatever thread delivers the result; a null bitmap leaves the current image
            // in place.
            TaskRunner.runOnMain(new Runnable() {
                @Override
                public void run() {
                    holder.codeImageView.setImageBitmap(bitmap);
                }
            });
        }
    }
}
