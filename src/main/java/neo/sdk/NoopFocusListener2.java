/*
 * Focus listener with an empty body; focus changes trigger nothing.
 */
package neo.sdk;

import android.view.View;

/**
 * 空焦点监听
 */
public final class NoopFocusListener2 implements View.OnFocusChangeListener {

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }
}
