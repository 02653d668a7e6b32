/*
 * Scroll listener whose callback does nothing, ignoring every scroll position change.
 */
package neo.sdk;

import android.view.View;

public final class ScrollListener implements View.OnScrollChangeListener {

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    }
}
