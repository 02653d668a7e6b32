/*
 * Click handler with an empty body; setting it makes clicks do nothing.
 */
package neo.sdk;

import android.view.View;

/**
 * 空点击监听
 */
public final class EmptyClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }
}
