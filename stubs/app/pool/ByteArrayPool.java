// Stand-in: the smallest declaration of a library's byte-array pool that the fragment app.pool.BufferPools extends.
package app.pool;

import java.util.ArrayDeque;

public abstract class ByteArrayPool implements ObjectPool {
    private final int maxSize;
    private final ArrayDeque<byte[]> buffers = new ArrayDeque<>();

    protected ByteArrayPool(int maxSize) {
        this.maxSize = maxSize;
    }

    protected abstract byte[] createBuffer();

    /** A pooled buffer, or a new one when the pool is empty. */
    @Override
    public synchronized Object acquire() {
        byte[] buffer = buffers.poll();
        return buffer != null ? buffer : createBuffer();
    }

    /** Keeps the buffer for reuse while the pool holds fewer than maxSize. */
    @Override
    public synchronized void recycle(Object object) {
        if (buffers.size() < maxSize) {
            buffers.push((byte[]) object);
        }
    }

    @Override
    public synchronized void release() {
        buffers.clear();
    }

    @Override
    public void close() {
        release();
    }
}
