// Stand-in: the smallest declaration of an obfuscated dispatched-resume helper that the fragment m9.a_2 names.
package l9;

import kotlin.coroutines.Continuation;

public final class j_2 {
    public static void b(Continuation continuation, Object result) {
        continuation.resumeWith(result);
    }
}
