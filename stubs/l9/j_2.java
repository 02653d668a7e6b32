// Stand-in: the smallest declaration of an obfuscated dispatched-resume helper that the fragment m9.a_2 names.
package l9;

import M8.f_2;

public final class j_2 {
    public static void b(f_2 continuation, Object result) {
        continuation.resumeWith(result);
    }
}
