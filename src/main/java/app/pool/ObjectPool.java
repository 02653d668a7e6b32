/*
 * Declares a closeable pool contract of acquire, recycle and release, with a static helper that
 * calls release on a pool.
 */
package app.pool;

public interface ObjectPool extends AutoCloseable {
  Object acquire();

  void recycle(Object object);

  void release();

  public static abstract class PoolReleaser {
    public static void releaseQuietly(ObjectPool pool) {
      pool.release();
    }
  }
}
