/*
 * Mutable holder for one TextView reference, assigned after construction.
 */
package neo.sdk;

import android.widget.TextView;

public final class TextHolder {
    public TextView text;
}
