// Stand-in for AndroidX Core's ContextCompat (served only as an AAR).
package androidx.core.content;

import android.content.Context;

public final class ContextCompat {

    private ContextCompat() {
    }

    public static int getColor(Context context, int id) {
        // Needs API 23, unlike ContextCompat.
        return context.getColor(id);
    }
}
