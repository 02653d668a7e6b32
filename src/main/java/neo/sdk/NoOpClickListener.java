/*
 * Click listener with an empty onClick; attaching it makes a view clickable without any action.
 */
package neo.sdk;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
    }
}
