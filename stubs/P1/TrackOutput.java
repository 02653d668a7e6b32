// Stand-in: the smallest declaration of a media library's TrackOutput that the fragment subtitle.DrmSubtitleTrackOutput implements and hands samples to.
package P1;

import java.io.IOException;

import subtitle.ParsableByteArray;

import u1.DataReader;
import u1.Format;

public interface TrackOutput {
    void format(Format format);

    int sampleData(DataReader input, int length, boolean allowEndOfInput, int sampleDataPart) throws IOException;

    void sampleData(ParsableByteArray data, int length, int sampleDataPart);

    /** The main part of a sample (part 0). */
    default void sampleData(ParsableByteArray data, int length) {
        sampleData(data, length, 0);
    }

    void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoData cryptoData);

    final class CryptoData {
    }
}
