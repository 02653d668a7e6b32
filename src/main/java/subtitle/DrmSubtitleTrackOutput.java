package subtitle;

import P1.TrackOutput;

import java.io.EOFException;
import java.io.IOException;

import u1.DataReader;
import u1.Format;
import u1.MimeTypes;

import x1.Assertions;
import subtitle.ParsableByteArray;
import x1.Util;

/** A wrapping {@link TrackOutput} which parses subtitle samples with a {@link SubtitleDecoder} and
 * passes them on to the delegate as encoded cues. */
final class DrmSubtitleTrackOutput implements TrackOutput {
    private final CueEncoder cueEncoder;
    private SubtitleDecoder decoder;
    private Format currentFormat;
    private final SubtitleDecoder.DecoderFactory decoderFactory;
    private final TrackOutput delegate;
    /**
     * Bytes from bufferStart up to bufferLength have been received but not yet decoded.
     * bufferLength is an end index into buffer, not a count.
     */
    private byte[] buffer;
    private int bufferStart;
    private int bufferLength;
    private final ParsableByteArray scratchBuffer;

    public DrmSubtitleTrackOutput(TrackOutput delegate, SubtitleDecoder.DecoderFactory decoderFactory) {
        this.delegate = delegate;
        this.decoderFactory = decoderFactory;
        this.cueEncoder = new CueEncoder();
        this.bufferStart = 0;
        this.bufferLength = 0;
        // Starts empty, so the first ensureCapacity call allocates.
        this.buffer = Util.EMPTY_BYTE_ARRAY;
        // Reused for every decoded sample, only to hand the encoded cue bytes to the delegate.
        this.scratchBuffer = new ParsableByteArray();
    }

    /**
     * Sends the supplied sample to the delegate for sampling.
     *
     * @param sampleStartTimeUs The sample start time in the base format of the subtitle source, in
     *                          microseconds.
     * @param flags Sample flags.
     */
    private void outputSample(SubtitleSample sample, long sampleStartTimeUs, int flags) {
        Assertions.checkStateNotNull(this.currentFormat);
        byte[] cues = this.cueEncoder.encode(sample.cues, sample.durationUs);
        this.scratchBuffer.reset(cues);
        this.delegate.sampleData(this.scratchBuffer, cues.length);
        long adjustedTimeUs = sample.startTimeUs;
        // A start time of -9223372036854775807 means the decoder gave no time of its own, so the
        // sample takes the container time. This is only accepted when the format has no subsample
        // offset.
        if (adjustedTimeUs == -9223372036854775807L) {
            Assertions.checkState(this.currentFormat.subsampleOffsetUs == Long.MAX_VALUE);
            adjustedTimeUs = sampleStartTimeUs;
        } else {
            long subSampleOffsetUs = this.currentFormat.subsampleOffsetUs;
            // Long.MAX_VALUE means cue times are relative: container time 1,000,000 plus cue start
            // 500,000 gives 1,500,000 us. Otherwise the cue time is absolute and the format offset
            // is added.
            if (subSampleOffsetUs == Long.MAX_VALUE) {
                adjustedTimeUs = sampleStartTimeUs + adjustedTimeUs;
            } else {
                adjustedTimeUs += subSampleOffsetUs;
            }
        }

        this.delegate.sampleMetadata(adjustedTimeUs, flags, cues.length, 0, (TrackOutput.CryptoData) null);
    }

    private void ensureCapacity(int length) {
        // Only space after the write end counts here. Bytes before bufferStart are already decoded
        // and are reclaimed by moving the rest down.
        int remainingSize = this.buffer.length - this.bufferLength;
        if (remainingSize < length) {
            // existingCapacity is the number of undecoded bytes, which move to index 0. For
            // example, with buffer length 10, bufferStart 6, bufferLength 8 and length 5, only 2
            // bytes are free. The 2 kept bytes need max(4, 7) = 7, which fits in 10, so the same
            // array is reused and 8 bytes become free.
            int existingCapacity = this.bufferLength - this.bufferStart;
            int requestedCapacity = existingCapacity + length;
            int newCapacity = Math.max(existingCapacity * 2, requestedCapacity);
            byte[] newBuffer = newCapacity <= this.buffer.length ? this.buffer : new byte[newCapacity];
            // System.arraycopy copes with the overlap when source and target are the same array.
            System.arraycopy(this.buffer, this.bufferStart, newBuffer, 0, existingCapacity);
            this.bufferStart = 0;
            this.bufferLength = existingCapacity;
            this.buffer = newBuffer;
        }
    }

    @Override
    public void sampleData(ParsableByteArray data, int length, int sampleDataPart) {
        // Without a decoder, bytes pass straight through. With one, they are held until
        // sampleMetadata.
        if (this.decoder == null) {
            this.delegate.sampleData(data, length, sampleDataPart);
        } else {
            this.ensureCapacity(length);
            data.readBytes(this.buffer, this.bufferLength, length);
            this.bufferLength += length;
        }
    }

    /**
     * Reads {@code length} bytes from a {@link DataReader} into the internal buffer.
     *
     * @param input The input from which to read.
     * @param length The maximum number of bytes to read.
     * @param allowEndOfInput True if encountering the end of the input having read no data is
     *     allowed, and should return {@code -1}. False if it should be
     *     considered an error, causing an {@link EOFException} to be thrown.
     * @return The number of bytes appended or {@code -1} if
     *     {@code allowEndOfInput} is true and the end of the input was encountered.
     */
    @Override
    public int sampleData(DataReader input, int length, boolean allowEndOfInput, int sampleDataPart) throws IOException {
        if (this.decoder == null) {
            return this.delegate.sampleData(input, length, allowEndOfInput, sampleDataPart);
        }
        this.ensureCapacity(length);
        // May read fewer than length bytes, and only the bytes actually read advance bufferLength.
        int bytesRead = input.read(this.buffer, this.bufferLength, length);
        if (bytesRead == -1) {
            if (allowEndOfInput) {
                return -1;
            } else {
                throw new EOFException();
            }
        }
        this.bufferLength += bytesRead;
        return bytesRead;
    }

    /**
     * Parses accumulated samples and forwards it to the delegate.
     *
     * <p>This is done after receiving all bytes in the sample and metadata.
     */
    @Override
    public void sampleMetadata(long timeUs, int flags, int size, int offset, TrackOutput.CryptoData cryptoData) {
        if (this.decoder == null) {
            this.delegate.sampleMetadata(timeUs, flags, size, offset, cryptoData);
        } else {
            // Decoded subtitles cannot carry crypto data, and passing some throws.
            Assertions.checkArgument(cryptoData == null, "DRM on subtitles is not supported");
            // The sample is size bytes long and ends offset bytes before the write end, so it
            // starts at bufferLength - offset - size.
            int sampleStart = this.bufferLength - offset - size;
            // Each decoded subtitle is written with timeUs and the sample's flags.
            this.decoder.decode(this.buffer, sampleStart, size, SubtitleDecoder.OutputOptions.allCues(), (subtitle) -> {
                this.outputSample((SubtitleSample)subtitle, timeUs, flags);
            });
            // Bytes after this sample stay buffered for the next one.
            this.bufferStart = sampleStart + size;
            // Once everything is consumed the buffer rewinds to 0, so no compaction copy is needed
            // later.
            if (this.bufferStart == this.bufferLength) {
                this.bufferStart = 0;
                this.bufferLength = 0;
            }

        }
    }

    @Override
    public void format(Format format) {
        Assertions.checkNotNull(format.sampleMimeType);
        // Only formats whose MIME type maps to track type 3 are accepted; any other throws.
        Assertions.checkArgument(MimeTypes.getTrackType(format.sampleMimeType) == 3);
        // The decoder is rebuilt only when the format changes. The first call always builds one,
        // since currentFormat starts null. An unsupported format leaves decoder null, which turns
        // this into a pass-through.
        if (!format.equals(this.currentFormat)) {
            this.currentFormat = format;
            this.decoder = this.decoderFactory.supportsFormat(format) ? this.decoderFactory.createDecoder(format) : null;
        }

        if (this.decoder == null) {
            this.delegate.format(format);
        } else {
            // The delegate sees encoded cues with the original MIME type kept in codecs. Its
            // offset is Long.MAX_VALUE because outputSample already applies the real one.
            this.delegate.format(format.buildUpon().setSampleMimeType("application/x-media3-cues").setCodecs(format.sampleMimeType).setSubsampleOffsetUs(Long.MAX_VALUE).setCueReplacementBehavior(this.decoderFactory.getCueReplacementBehavior(format)).build());
        }

    }

    /**
     * Resets the subtitle decoder, if there is one.
     */
    public void reset() {
        if (this.decoder != null) {
            this.decoder.reset();
        }
    }
}
