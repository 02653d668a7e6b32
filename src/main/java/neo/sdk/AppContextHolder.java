/*
 * Keeps one shared Android Context in a public static field.
 */
package neo.sdk;

import android.content.Context;

public abstract class AppContextHolder {
    public static Context appContext;
}
