/*
 * Exposes one static ByteArrayPool, built with 128, whose new buffers are 4096-byte arrays,
 * through getPool.
 */
package app.pool;

public abstract class BufferPools {
    private static final ObjectPool pool = new ByteArrayPool(128) {
        @Override
        protected byte[] createBuffer() {
            return new byte[1024 * 4];
        }
    };

    public static final ObjectPool getPool() {
        return pool;
    }
}
