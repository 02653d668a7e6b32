/*
 * Interface joining w_2 and P_2 with accessors; its static helper takes the coroutine context from
 * the object that I() returns.
 */
package m8;

import g9.P_2;

import kotlin.coroutines.CoroutineContext;

import q8.g0_2;
import q8.w_2;
import q8.z_2;

public interface b_2 extends w_2, P_2 {
    z_2 A();

    u8.b_2 F();

    e8.b_2 I();

    @Override
    CoroutineContext getCoroutineContext();

    g0_2 getUrl();

    abstract class a_2 {
        public static CoroutineContext a(b_2 instance) {
            return instance.I().getCoroutineContext();
        }
    }
}
