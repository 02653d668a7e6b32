/*
 * Delivers the binder from onServiceConnected to a waiting consumer through a one-slot blocking
 * queue, so a thread that bound the service can block until it is ready.
 */
package neo.sdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public final class BlockingServiceConnection implements ServiceConnection {
    public boolean connected = false;
    // Holds the bound binder for a consumer waiting on the queue.
    public final LinkedBlockingQueue binderQueue = new LinkedBlockingQueue(1);

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        try {
            // put blocks while the slot is full, so a second binder waits until the first is
            // taken.
            this.binderQueue.put(service);
        } catch (InterruptedException e) {
        }

    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
    }

}
