// Stand-in: the smallest declaration of a media library's Format that the fragment subtitle.DrmSubtitleTrackOutput reads and rebuilds.
package u1;

import java.util.Objects;

public final class Format {
    public final String sampleMimeType;
    public final String codecs;
    /** Long.MAX_VALUE means sample times are relative to the container time. */
    public final long subsampleOffsetUs;
    public final int cueReplacementBehavior;

    private Format(Builder builder) {
        this.sampleMimeType = builder.sampleMimeType;
        this.codecs = builder.codecs;
        this.subsampleOffsetUs = builder.subsampleOffsetUs;
        this.cueReplacementBehavior = builder.cueReplacementBehavior;
    }

    public Builder buildUpon() {
        Builder builder = new Builder();
        builder.sampleMimeType = sampleMimeType;
        builder.codecs = codecs;
        builder.subsampleOffsetUs = subsampleOffsetUs;
        builder.cueReplacementBehavior = cueReplacementBehavior;
        return builder;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Format)) {
            return false;
        }
        Format other = (Format) object;
        // Equality here weighs only these four fields, while media3's Format also compares its
        // other fields, such as id, language and bitrate.
        return subsampleOffsetUs == other.subsampleOffsetUs && cueReplacementBehavior == other.cueReplacementBehavior
                && Objects.equals(sampleMimeType, other.sampleMimeType) && Objects.equals(codecs, other.codecs);
    }

    @Override
    public int hashCode() {
        return Objects.hash(sampleMimeType, codecs, subsampleOffsetUs, cueReplacementBehavior);
    }

    public static final class Builder {
        private String sampleMimeType;
        private String codecs;
        private long subsampleOffsetUs = Long.MAX_VALUE;
        private int cueReplacementBehavior;

        public Builder setSampleMimeType(String sampleMimeType) {
            this.sampleMimeType = sampleMimeType;
            return this;
        }

        public Builder setCodecs(String codecs) {
            this.codecs = codecs;
            return this;
        }

        public Builder setSubsampleOffsetUs(long subsampleOffsetUs) {
            this.subsampleOffsetUs = subsampleOffsetUs;
            return this;
        }

        public Builder setCueReplacementBehavior(int cueReplacementBehavior) {
            this.cueReplacementBehavior = cueReplacementBehavior;
            return this;
        }

        public Format build() {
            return new Format(this);
        }
    }
}
