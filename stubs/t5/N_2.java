// Stand-in: the obfuscated name of the media Util (t5.Util) whose ceiling search the fragment subtitle2.SubtitleCueSet calls.
package t5;

public final class N_2 {
    public static int e(long[] array, long value, boolean inclusive, boolean stayInBounds) {
        return Util.binarySearchCeil(array, value, inclusive, stayInBounds);
    }
}
