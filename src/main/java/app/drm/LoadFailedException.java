/*
 * IOException for a failed load that keeps the k_2 request, the Uri used, the response headers and
 * the bytes received so far.
 */
package app.drm;

import A1.k_2;

import android.net.Uri;

import java.io.IOException;
import java.util.Map;

public final class LoadFailedException extends IOException {

    public final k_2 dataSpec;

    public final Uri uri;

    public final Map responseHeaders;

    /**
     * Number of bytes already read when the cause was thrown.
     */
    public final long bytesLoaded;

    public LoadFailedException(
            k_2 dataSpec,
            Uri uri,
            Map responseHeaders,
            long bytesLoaded,
            Throwable cause) {
        super(cause);
        this.dataSpec = dataSpec;
        this.uri = uri;
        this.responseHeaders = responseHeaders;
        this.bytesLoaded = bytesLoaded;
    }
}
