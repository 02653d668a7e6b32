// Stand-in: the smallest declaration of an obfuscated coroutine-intrinsics helper that the fragment m9.a_2 names.
package N8;

import M8.f_2;

import W8.l_2;
import W8.p_2;

public final class b_2 {
    /** Intercepted continuation: with no dispatcher here, the continuation itself. */
    public static f_2 d(f_2 continuation) {
        return continuation;
    }

    /** A continuation that, once resumed, runs body with the completion and hands its outcome to it. */
    public static f_2 a(l_2 body, f_2 completion) {
        return result -> {
            Object outcome;
            try {
                outcome = body.invoke(completion);
            } catch (Throwable t) {
                outcome = G8.s_2.a(t);
            }
            completion.resumeWith(outcome);
        };
    }

    public static f_2 b(p_2 body, Object receiver, f_2 completion) {
        return a(c -> body.invoke(receiver, c), completion);
    }
}
