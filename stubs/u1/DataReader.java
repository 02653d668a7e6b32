// Stand-in: the smallest declaration of a media library's DataReader that the fragment subtitle.DrmSubtitleTrackOutput reads from.
package u1;

import java.io.IOException;

public interface DataReader {
    /** Reads up to length bytes into buffer at offset; returns the count read, or -1 at the end of the input. */
    int read(byte[] buffer, int offset, int length) throws IOException;
}
