/*
 * Reports readiness as whether DeviceUtil detects a foldable screen, creating the DeviceUtil
 * singleton with double-checked locking on the first call.
 */
package neo.sdk;

public abstract class SdkState {

    public static boolean isReady() {
        if (DeviceUtil.instance == null) {
            synchronized (DeviceUtil.class) {
                if (DeviceUtil.instance == null) {
                    DeviceUtil.instance = new DeviceUtil();
                }
            }
        }
        DeviceUtil deviceUtil = DeviceUtil.instance;
        deviceUtil.getClass();
        return DeviceUtil.isFoldableScreen();
    }
}
