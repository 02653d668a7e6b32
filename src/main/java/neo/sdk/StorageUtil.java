/*
 * Picks the directory for the SDK's own files: the app-specific external folder, or the internal
 * files folder when getExternalFilesDir returns null because shared storage is unavailable.
 */
package neo.sdk;

import android.content.Context;

import java.io.File;

/** Where the SDK keeps its own files on the device. */
public final class StorageUtil {
    private StorageUtil() {
    }

    /** The SDK's folder in the app's external files (".neosdk"), or the internal files folder. */
    public static File getLogRoot(Context context) {
        File dir = context.getExternalFilesDir(".neosdk");
        return dir != null ? dir : context.getFilesDir();
    }
}
