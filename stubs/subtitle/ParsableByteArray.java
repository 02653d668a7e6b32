// Stand-in: the smallest declaration of a media library's ParsableByteArray that the fragment subtitle.DrmSubtitleTrackOutput uses.
package subtitle;

public final class ParsableByteArray {
    private byte[] data;
    private int position;
    private int limit;

    public ParsableByteArray() {
        this.data = new byte[0];
    }

    /** Reads from data, from position 0 up to its length. */
    public void reset(byte[] data) {
        this.data = data;
        this.position = 0;
        this.limit = data.length;
    }

    public void readBytes(byte[] buffer, int offset, int length) {
        if (length > limit - position) {
            throw new IndexOutOfBoundsException();
        }
        System.arraycopy(data, position, buffer, offset, length);
        position += length;
    }
}
