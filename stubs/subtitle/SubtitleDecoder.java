// Stand-in: the smallest declaration of a media library's subtitle parser (and its factory) that the fragment subtitle.DrmSubtitleTrackOutput uses.
package subtitle;

import java.util.function.Consumer;

import u1.Format;

public interface SubtitleDecoder {
    /** Decodes length bytes of data from offset, handing each decoded sample to output. */
    void decode(byte[] data, int offset, int length, OutputOptions options, Consumer<SubtitleSample> output);

    void reset();

    /**
     * Carries nothing, unlike the library's options, which hold a start time and whether earlier
     * cues are output.
     */
    final class OutputOptions {
        private static final OutputOptions ALL_CUES = new OutputOptions();

        private OutputOptions() {
        }

        public static OutputOptions allCues() {
            return ALL_CUES;
        }
    }

    interface DecoderFactory {
        boolean supportsFormat(Format format);

        SubtitleDecoder createDecoder(Format format);

        int getCueReplacementBehavior(Format format);
    }
}
