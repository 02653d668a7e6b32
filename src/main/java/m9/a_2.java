/*
 * Starts coroutines so that a failure during startup is not lost. Each entry point intercepts a
 * continuation and resumes it with Unit through j_2.b. Any throwable is sent to the completion
 * continuation as a failed result and then rethrown to the caller. b resumes an existing
 * continuation, while c and d first build one from a function, with d also passing a receiver.
 */
package m9;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import g9.b0_2;

import l9.j_2;

public abstract class a_2 {
    private static final void a(Continuation continuation, Throwable exception) {
        Throwable cause;
        // A b0_2 wrapper is unwrapped so the completion sees its cause rather than the wrapper.
        if (exception instanceof b0_2) {
            cause = ((b0_2) exception).getCause();
        } else {
            cause = exception;
        }
        continuation.resumeWith(ResultKt.createFailure(cause));
        // sneakyThrow always throws; the outer throw only satisfies Java's flow rules.
        throw sneakyThrow(cause);
    }

    public static final void b(Continuation block, Continuation wrappedCompletion){
        try{
            Continuation intercepted=IntrinsicsKt.intercepted(block);
            j_2.b(intercepted,Unit.INSTANCE);
        }catch (Throwable th){
            a(wrappedCompletion,th);
        }
    }

    public static final void c(Function1 body, Continuation wrappedCompletion){
        try{
            Continuation intercepted=IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(body, wrappedCompletion));
            j_2.b(intercepted,Unit.INSTANCE);
        }catch (Throwable th){
            a(wrappedCompletion,th);
        }
    }

    public static final void d(Function2 body, Object receiver, Continuation wrappedCompletion){
        try{
            Continuation intercepted=IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(body,receiver,wrappedCompletion));
            j_2.b(intercepted,Unit.INSTANCE);
        }catch (Throwable th){
            a(wrappedCompletion,th);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
