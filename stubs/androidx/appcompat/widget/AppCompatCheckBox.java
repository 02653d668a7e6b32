// Stand-in for AndroidX AppCompat's AppCompatCheckBox (served only as an AAR): the framework CheckBox,
// whose support tint hands on to the framework button tint.
package androidx.appcompat.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class AppCompatCheckBox extends CheckBox {

    /**
     * Only this constructor here; AppCompat's class also takes (Context) and a style attribute.
     */
    public AppCompatCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSupportButtonTintList(ColorStateList tint) {
        setButtonTintList(tint);
    }
}
