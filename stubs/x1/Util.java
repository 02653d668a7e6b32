// Stand-in: the smallest declaration of a media library's Util that the fragment subtitle.DrmSubtitleTrackOutput names.
package x1;

public final class Util {
    public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];
}
