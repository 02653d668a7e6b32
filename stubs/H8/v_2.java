// Stand-in: the smallest declaration of an obfuscated collections helper that the fragment BidTokenProviders names.
package H8;

import java.util.Arrays;
import java.util.List;

public final class v_2 {
    /** A fixed-size list over the given elements. */
    public static List o(Object[] elements) {
        return Arrays.asList(elements);
    }
}
