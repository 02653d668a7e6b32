/*
 * Click listener whose onClick does nothing, so taps on its view are taken and ignored.
 */
package neo.sdk;

import android.view.View;

public final class EmptyClickListener2 implements View.OnClickListener{
    @Override
    public final void onClick(View v) {

    }
}
