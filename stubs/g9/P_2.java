// Stand-in: the smallest declaration of an obfuscated coroutine-scope type that the fragment m8.b_2 names.
package g9;

import kotlin.coroutines.CoroutineContext;

public interface P_2 {
    CoroutineContext getCoroutineContext();
}
