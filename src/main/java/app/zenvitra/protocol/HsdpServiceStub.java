/*
 * Turns an IBinder into an HsdpService. A null binder gives null. A local object under the
 * IHsdpService descriptor is returned as is. Any other binder gets an HsdpServiceProxy.
 */
package app.zenvitra.protocol;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.playcore_hsdp.zzb;

public abstract class HsdpServiceStub extends zzb implements HsdpService {
    public static HsdpService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.play.core.hsdp.protocol.IHsdpService");
        if (queryLocalInterface instanceof HsdpService) {
            return (HsdpService) queryLocalInterface;
        }
        return new HsdpServiceProxy(binder);
    }

    protected HsdpServiceStub() {
        super(null);
    }
}
