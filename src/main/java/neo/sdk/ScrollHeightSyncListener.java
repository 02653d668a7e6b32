package neo.sdk;

import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * One-shot layout listener that stretches the text view to at least the scroll view's height, then
 * unregisters itself.
 */
public final class ScrollHeightSyncListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final ScrollView scrollView;

    public final TextView textView;

    public ScrollHeightSyncListener(ScrollView scrollView, TextView textView) {
        this.scrollView = scrollView;
        this.textView = textView;
    }

    @Override
    public final void onGlobalLayout() {
        int height = this.scrollView.getHeight();
        // The text view only ever grows: scroll 800 px with text 500 px sets 800, while text of
        // 1000 px stays as it is.
        if (this.textView.getHeight() < height) {
            this.textView.setHeight(height);
        }
        // Removing the listener after the first pass stops later layouts from resizing the text
        // again.
        this.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
