// Stand-in: the smallest declaration of a media library's CueEncoder that the fragment subtitle.DrmSubtitleTrackOutput calls.
package subtitle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

/**
 * Writes each cue's String.valueOf, while the library's encoder marshals the cues' bundled fields
 * through a Parcel.
 */
public final class CueEncoder {
    /** Encodes the duration, the cue count and each cue's text form. */
    public byte[] encode(List cues, long durationUs) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeLong(durationUs);
            out.writeInt(cues.size());
            for (Object cue : cues) {
                out.writeUTF(String.valueOf(cue));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }
}
