// Stand-in: the smallest declaration of an obfuscated type with a coroutine context that the fragment m8.b_2 names.
package e8;

import kotlin.coroutines.CoroutineContext;

public interface b_2 {
    CoroutineContext getCoroutineContext();
}
