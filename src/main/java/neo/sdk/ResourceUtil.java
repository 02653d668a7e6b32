package neo.sdk;

import android.content.Context;

import neo.core.Logger;

public abstract class ResourceUtil {

    /**
     * Looks up a string by resource name in the app package. An unknown name or any other failure
     * is logged and gives "", never null.
     */
    public static String getStringResource(Context context, String s) {
        try {
            return context.getResources().getString(
                    context.getResources().getIdentifier(
                            s,
                            "string",
                            context.getPackageName()
                    )
            );
        } catch (Exception exception) {
            Logger.error(
                    "getString",
                    "getString error",
                    "resourceName=" + s + " type=string"
            );
        }
        return "";
    }
}
