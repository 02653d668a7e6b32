// Stand-in: the smallest declaration of a media library's cue type that the fragment cues.CueTimeline names.
package g5;

public class Cue {
    /** Marks a span with nothing on screen. */
    public static final Cue EMPTY = new Cue();
}
