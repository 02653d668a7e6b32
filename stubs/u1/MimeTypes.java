// Stand-in: the smallest declaration of a media library's MimeTypes that the fragment subtitle.DrmSubtitleTrackOutput calls.
package u1;

public final class MimeTypes {
    /** 1 audio, 2 video, 3 text, 4 image, -1 unknown. */
    public static int getTrackType(String mimeType) {
        if (mimeType == null) {
            return -1;
        }
        if (mimeType.startsWith("audio/")) {
            return 1;
        }
        if (mimeType.startsWith("video/")) {
            return 2;
        }
        if (mimeType.startsWith("text/") || mimeType.equals("application/x-media3-cues") || mimeType.equals("application/x-subrip")
                || mimeType.equals("application/ttml+xml") || mimeType.equals("application/x-mp4-vtt") || mimeType.equals("application/x-quicktime-tx3g")
                || mimeType.equals("application/cea-608") || mimeType.equals("application/cea-708") || mimeType.equals("application/pgs")
                || mimeType.equals("application/dvbsubs") || mimeType.equals("application/vobsub")) {
            return 3;
        }
        if (mimeType.startsWith("image/")) {
            return 4;
        }
        // Metadata types such as application/id3 give -1 here, while media3 returns its metadata
        // track type, 5.
        return -1;
    }
}
