/*
 * Focus change listener whose callback ignores every focus change it receives.
 */
package neo.sdk;

import android.view.View;

public final class NoopFocusListener implements View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Do nothing
    }

}
