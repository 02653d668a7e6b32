// Stand-in: the smallest declaration of a media library's Assertions that the fragment cues.CueTimeline calls.
package t5;

public final class Assertions {
    public static void checkArgument(boolean expression) {
        // Always checks, while the library's check also needs its assertions flag, which is on by
        // default.
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
