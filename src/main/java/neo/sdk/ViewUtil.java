/*
 * Finds a view below the given view by its id name, which ResourceUtil resolves in the given
 * context's package.
 */
package neo.sdk;

import android.content.Context;
import android.view.View;

import neo.sdk.ResourceUtil;

public abstract class ViewUtil {

    public static View findViewByName(Context context, String name, View view) {
        return view.findViewById(
                ResourceUtil.getInstance(context).getId(name)
        );
    }
}
