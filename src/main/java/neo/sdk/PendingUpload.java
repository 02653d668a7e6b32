/*
 * Immutable holder of the four arguments of a deferred upload, kept so the same upload can be
 * started later unchanged.
 */
package neo.sdk;

/**
 * An upload asked for while another one runs; LogUploader.retryPending starts it when that one ends.
 */
public final class PendingUpload {
    public final String filePath;
    public final boolean clearOldFiles;
    public final String tag;
    public final String requestId;

    public PendingUpload(String filePath, boolean clearOldFiles, String tag, String requestId) {
        this.filePath = filePath;
        this.clearOldFiles = clearOldFiles;
        this.tag = tag;
        this.requestId = requestId;
    }
}
