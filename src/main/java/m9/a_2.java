package m9;

import G8.H_2;
import G8.r_2;
import G8.s_2;

import M8.f_2;

import W8.l_2;
import W8.p_2;

import g9.b0_2;

import l9.j_2;

public abstract class a_2 {
    /**
     * Hands the failure to the continuation, then rethrows it; a b0_2 is replaced by its cause in
     * both steps.
     */
    private static final void a(f_2 continuation, Throwable exception) {
        Throwable cause;
        if (exception instanceof b0_2) {
            cause = ((b0_2) exception).getCause();
        } else {
            cause = exception;
        }
        continuation.resumeWith(r_2.b(s_2.a(cause)));
        throw sneakyThrow(cause);
    }

    /**
     * Any throwable from the try block goes to wrappedCompletion and is then rethrown; c and d
     * follow the same pattern.
     */
    public static final void b(f_2 block, f_2 wrappedCompletion){
        try{
            f_2 intercepted=N8.b_2.d(block);
            j_2.b(intercepted,r_2.b(H_2.a));
        }catch (Throwable th){
            a(wrappedCompletion,th);
        }
    }

    public static final void c(l_2 body, f_2 wrappedCompletion){
        try{
            f_2 intercepted=N8.b_2.d(N8.b_2.a(body, wrappedCompletion));
            j_2.b(intercepted,r_2.b(H_2.a));
        }catch (Throwable th){
            a(wrappedCompletion,th);
        }
    }

    public static final void d(p_2 body, Object receiver, f_2 wrappedCompletion){
        try{
            f_2 intercepted=N8.b_2.d(N8.b_2.b(body,receiver,wrappedCompletion));
            j_2.b(intercepted,r_2.b(H_2.a));
        }catch (Throwable th){
            a(wrappedCompletion,th);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
