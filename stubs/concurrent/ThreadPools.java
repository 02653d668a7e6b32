// Stand-in: the smallest declaration of a library's thread pool factory that the fragment app.player.PlayerRegistry calls.
package concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPools {
    /** A pool whose threads are named after id; they start only when work arrives. */
    public static ThreadPool create(int id) {
        ExecutorService executor = Executors.newCachedThreadPool(runnable -> new Thread(runnable, "pool-" + id));
        return executor::execute;
    }
}
