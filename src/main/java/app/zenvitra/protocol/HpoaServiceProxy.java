/*
 * Client-side proxy that wraps a remote IBinder under the IHpoaService descriptor. Each method
 * gets a parcel from zza, writes its Bundle with zzc helpers, and sends the parcel with zzb under
 * a fixed code. requestHpoa also writes the listener.
 */
package app.zenvitra.protocol;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.playcore_hsdp.zza;
import com.google.android.gms.internal.playcore_hsdp.zzc;

final class HpoaServiceProxy extends zza implements HpoaService {
    HpoaServiceProxy(IBinder base) {
        super(base, "com.google.android.play.core.hsdp.protocol.IHpoaService");
    }

    @Override
    public final void requestHpoa(Bundle extras, HpoaServiceListener listener) {
        try {
            Parcel data = zza();
            zzc.zzc(data, extras);
            zzc.zzd(data, listener);
            // The codes follow neither method nor declaration order: requestHpoa uses 1,
            // dispatchBundle 2 and sendStatus 3, and the receiving side must use the same
            // numbering.
            zzb(1, data);
        } catch (Throwable t) {
            // Any Throwable, checked or not, leaves unchanged even though the interface methods
            // declare no exceptions.
            throw sneakyThrow(t);
        }
    }

    @Override
    public final void sendStatus(Bundle status) {
        try {
            Parcel data = zza();
            zzc.zzc(data, status);
            zzb(3, data);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public final void dispatchBundle(Bundle hsdpBundle) {
        try {
            Parcel data = zza();
            zzc.zzc(data, hsdpBundle);
            zzb(2, data);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions (e.g. RemoteException) without declaring them
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable t) throws E {
        // The RuntimeException return type lets callers write "throw sneakyThrow(t)" so the
        // compiler sees the branch end; the method itself never returns normally.
        throw (E) t;
    }
}
