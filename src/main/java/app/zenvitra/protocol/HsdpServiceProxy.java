/*
 * Client-side proxy that wraps a remote IBinder under the IHsdpService descriptor. Each call fills
 * a parcel from zza and sends it with zzb under a fixed code: prewarm 1, fetchConfig 2 and
 * subscribe 4. RemoteException is declared on each method and passes straight to the caller.
 */
package app.zenvitra.protocol;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.playcore_hsdp.zza;
import com.google.android.gms.internal.playcore_hsdp.zzc;

import java.util.List;

final class HsdpServiceProxy extends zza implements HsdpService {
    HsdpServiceProxy(IBinder base) {
        super(base, "com.google.android.play.core.hsdp.protocol.IHsdpService");
    }

    @Override
    public final void prewarm(String packageName, List featureList, HsdpServicePrewarmListener listener) throws RemoteException {
        Parcel data = zza();
        data.writeString(packageName);
        // writeTypedList needs Parcelable elements; a null list is written as length -1.
        data.writeTypedList(featureList);
        zzc.zzd(data, listener);
        zzb(1, data);
    }

    @Override
    public final void fetchConfig(String appId, String featureTag, String configTag, Bundle reason, HsdpServiceListener listener) throws RemoteException {
        // Fields are written as three strings, then the Bundle, then the listener, and the
        // receiving side must read them in that same order.
        Parcel data = zza();
        data.writeString(appId);
        data.writeString(featureTag);
        data.writeString(configTag);
        zzc.zzc(data, reason);
        zzc.zzd(data, listener);
        zzb(2, data);
    }

    @Override
    public final void subscribe(Bundle subscription, HsdpServiceListener listener) throws RemoteException {
        Parcel data = zza();
        zzc.zzc(data, subscription);
        zzc.zzd(data, listener);
        zzb(4, data);
    }
}
