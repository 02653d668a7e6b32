/*
 * Fetches the advertising id in four steps. It checks the thread, checks that the Play services
 * package exists, binds the identifier service and waits for its binder, then makes two raw binder
 * calls for the id and the flag. Once binding has succeeded, the finally block always unbinds,
 * even when the wait or a call throws.
 */
package neo.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Reads the Google advertising id without the Play services client library: binds the Play
 * services identifier service through a BlockingServiceConnection and asks it over its binder for
 * the id and the limit-ad-tracking flag. Blocking, so it refuses to run on the main thread; every
 * failure is thrown for the caller to fall back on its own id.
 */
public final class AdvertisingIdHelper {
    private static final String GMS_PACKAGE = "com.google.android.gms";
    private static final String SERVICE_ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String SERVICE_DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    private AdvertisingIdHelper() {
    }

    /**
     * Returns the advertising id as label and the limit-ad-tracking (opt-out) flag as enabled.
     */
    public static ValueFlag getAdvertisingInfo(Context context) throws Exception {
        // The wait below can block for up to 10 s, so calls from the main thread are refused.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        // Throws NameNotFoundException when Play services is not installed.
        context.getPackageManager().getPackageInfo(GMS_PACKAGE, 0);
        BlockingServiceConnection connection = new BlockingServiceConnection();
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage(GMS_PACKAGE);
        // A false return throws before the try block, so unbindService is not reached for a failed
        // bind.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("Google Play connection failed");
        }
        try {
            // Waits at most 10,000 ms for the connection to hand over the binder; a null from poll
            // means the time ran out.
            IBinder binder = (IBinder) connection.binderQueue.poll(10000L, TimeUnit.MILLISECONDS);
            if (binder == null) {
                throw new IOException("Timed out waiting for the advertising id service");
            }
            connection.connected = true;
            String id = readId(binder);
            boolean limitAdTracking = readLimitAdTracking(binder);
            return new ValueFlag(id, limitAdTracking);
        } finally {
            context.unbindService(connection);
        }
    }

    private static String readId(IBinder binder) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The interface token must match the service descriptor or the binder call is
            // rejected. readException rethrows any exception the service wrote into the reply.
            data.writeInterfaceToken(SERVICE_DESCRIPTOR);
            binder.transact(1, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    private static boolean readLimitAdTracking(IBinder binder) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(SERVICE_DESCRIPTOR);
            data.writeInt(1);
            binder.transact(2, data, reply, 0);
            reply.readException();
            // Any non-zero int reads as true, meaning ad tracking is limited.
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
