// Stand-in: the smallest declaration of a library's device-info holder that the fragment app.drm.DrmInfo reads.
package device;

import android.os.Build;

public final class DeviceInfo {
    public static final String MANUFACTURER = Build.MANUFACTURER;
    public static final String MODEL = Build.MODEL;
}
