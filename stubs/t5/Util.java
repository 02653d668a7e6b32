// Stand-in: the smallest declaration of a media library's Util that the fragment cues.CueTimeline calls (binary searches over sorted arrays).
package t5;

/**
 * When inclusive and elements are equal, floor here gives the last index of the equal run and ceil
 * the first, while the library's searches give the reverse.
 */
public final class Util {
    /**
     * Index of the last element below value (at or below it if inclusive); when none is, -1, or 0
     * if stayInBounds.
     */
    public static int binarySearchFloor(long[] array, long value, boolean inclusive, boolean stayInBounds) {
        int low = 0;
        int high = array.length;
        while (low < high) {
            int mid = (low + high) >>> 1;
            if (array[mid] < value || (inclusive && array[mid] == value)) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        int index = low - 1;
        return stayInBounds ? Math.max(0, index) : index;
    }

    /**
     * Index of the first element above value (at or above it if inclusive); when none is, the
     * length, or the last index if stayInBounds.
     */
    public static int binarySearchCeil(long[] array, long value, boolean inclusive, boolean stayInBounds) {
        int low = 0;
        int high = array.length;
        while (low < high) {
            int mid = (low + high) >>> 1;
            if (array[mid] > value || (inclusive && array[mid] == value)) {
                high = mid;
            } else {
                low = mid + 1;
            }
        }
        return stayInBounds ? Math.min(array.length - 1, low) : low;
    }
}
