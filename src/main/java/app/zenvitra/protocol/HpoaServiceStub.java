/*
 * Turns an IBinder into an HpoaService. A null binder gives null. A local object found under the
 * IHpoaService descriptor is returned directly. Any other binder is wrapped in an
 * HpoaServiceProxy.
 */
package app.zenvitra.protocol;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.playcore_hsdp.zzb;

public abstract class HpoaServiceStub extends zzb implements HpoaService {
    public static HpoaService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.play.core.hsdp.protocol.IHpoaService");
        if (queryLocalInterface instanceof HpoaService) {
            return (HpoaService) queryLocalInterface;
        }
        return new HpoaServiceProxy(binder);
    }

    protected HpoaServiceStub() {
        super(null);
    }
}
