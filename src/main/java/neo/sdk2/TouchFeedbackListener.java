/*
 * Touch listener that gives press feedback to the view passed at construction, not to the v
 * argument. The mode is chosen per instance: either a grey MULTIPLY filter on the background or a
 * drop to 60% alpha.
 */
package neo.sdk2;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback for a button: while pressed the view is dimmed, or, with openColorFilter, its
 * background is tinted grey. Releasing or cancelling restores it. The touch is not consumed, so
 * the view's click listener still runs.
 */
public final class TouchFeedbackListener implements View.OnTouchListener {
    public final View view;
    public final boolean openColorFilter;

    public TouchFeedbackListener(View view, boolean openColorFilter) {
        this.view = view;
        this.openColorFilter = openColorFilter;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // With no background there is nothing to tint, so the alpha path is used even when
                // openColorFilter is set.
                if (openColorFilter && view.getBackground() != null) {
                    view.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                } else {
                    view.setAlpha(0.6f);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Drawable background = view.getBackground();
                // The same fallback rule as on ACTION_DOWN makes the undo match what was applied,
                // as long as the background did not change in between.
                if (openColorFilter && background != null) {
                    background.clearColorFilter();
                } else {
                    view.setAlpha(1.0f);
                }
                break;
            default:
                break;
        }
        return false;
    }
}
