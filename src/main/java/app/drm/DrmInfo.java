/*
 * Immutable holder for a DRM scheme UUID, its init data and a multi-session flag, plus a device
 * flag computed once when the class loads.
 */
package app.drm;

import crypto.DrmInfoSource;
import device.DeviceInfo;

import java.util.UUID;

public final class DrmInfo implements DrmInfoSource {
    public static final boolean isAmazonFireTv;

    static {
        // True only when the manufacturer matches exactly and the model is one of two codes;
        // constant-first equals yields false for null fields.
        isAmazonFireTv = "Amazon".equals(DeviceInfo.MANUFACTURER) && ("AFTM".equals(DeviceInfo.MODEL) || "AFTB".equals(DeviceInfo.MODEL));
    }

    public final UUID schemeUuid;
    public final byte[] initData;
    public final boolean multiSession;
    public DrmInfo(final UUID schemeUuid, final byte[] initData, final boolean multiSession) {
        this.schemeUuid = schemeUuid;
        this.initData = initData;
        this.multiSession = multiSession;
    }
}
