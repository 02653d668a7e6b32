/*
 * Animates the loading dialog's dots with a self-repeating message loop. Each message 0 turns
 * every dot around its circle constraint and posts the next message 0 after 200 ms, so 12 steps
 * (2.4 seconds) make one full turn. The weak reference ends the loop once the dialog has been
 * collected.
 */
package neo.sdk;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.lang.ref.WeakReference;

public final class LoadingHandler extends Handler {
    public final WeakReference<LoadingDialog> indicatorRef;

    public LoadingHandler(LoadingDialog loadingIndicator) {
        this.indicatorRef = new WeakReference<>(loadingIndicator);
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        LoadingDialog loadingIndicator = this.indicatorRef.get();
        // Other message codes do nothing and queue no further step.
        if (loadingIndicator != null && message.what == 0) {
            for (int i = 0; i < loadingIndicator.dots.size(); i++) {
                View imageView = (ImageView) loadingIndicator.dots.get(i);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
                // moves each dot another 30 degrees around the circle
                layoutParams.circleAngle = (layoutParams.circleAngle + 30.0f) % 360.0f;
                imageView.setLayoutParams(layoutParams);
            }
            loadingIndicator.handler.sendEmptyMessageDelayed(0, 200L);
        }
    }
}
