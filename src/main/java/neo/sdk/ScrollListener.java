package neo.sdk;

import android.view.View;

public final class ScrollListener implements View.OnScrollChangeListener {

    @Override
    public final void onScrollChange(View view, int i, int i2, int i3, int i4) {
    }
}
