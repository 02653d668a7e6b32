/*
 * Gives a view an outline that is a rounded rectangle covering its full current size.
 */
package shape;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Outlines a view as a rectangle with corners of the given radius in pixels, so a view that
 * clips to its outline gets round corners.
 */
public final class RoundOutlineProvider extends ViewOutlineProvider {
    public final int radius;

    public RoundOutlineProvider(int radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // Reads the view's width and height each time it is called, so after a resize the outline
        // matches the new size.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
