// Stand-in: the smallest declaration of a media library's decoded subtitle sample that the fragment subtitle.DrmSubtitleTrackOutput reads.
package subtitle;

import java.util.List;

public final class SubtitleSample {
    public final List cues;
    /** -9223372036854775807 when the decoder gives no start time of its own. */
    public final long startTimeUs;
    public final long durationUs;

    public SubtitleSample(List cues, long startTimeUs, long durationUs) {
        // Stores the list as passed, while the library copies it into an immutable list.
        this.cues = cues;
        this.startTimeUs = startTimeUs;
        this.durationUs = durationUs;
    }
}
