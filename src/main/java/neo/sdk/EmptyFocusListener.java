/*
 * Ignores every focus change, because onFocusChange is empty.
 */
package neo.sdk;

import android.view.View;

public final class EmptyFocusListener implements View.OnFocusChangeListener {
	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		return;
	}
}
