/*
 * Holds one shared ThreadPool, created when the class loads, handed out by getPool.
 */
package app.player;

import concurrent.ThreadPool;
import concurrent.ThreadPools;

public abstract class PlayerRegistry {
    private static final ThreadPool pool = ThreadPools.create(1008);

    public static ThreadPool getPool() {
        return pool;
    }
}
