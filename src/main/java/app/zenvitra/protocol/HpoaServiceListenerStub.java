/*
 * Receiving-side base for HpoaServiceListener, registered under the listener descriptor. For
 * transaction code 1 it reads a Bundle from the parcel and calls onResult. Any other code returns
 * false as unhandled.
 */
package app.zenvitra.protocol;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.internal.playcore_hsdp.zzb;
import com.google.android.gms.internal.playcore_hsdp.zzc;

public abstract class HpoaServiceListenerStub extends zzb implements HpoaServiceListener {
    public HpoaServiceListenerStub() {
        super("com.google.android.play.core.hsdp.protocol.IHpoaServiceListener");
    }

    @Override
    protected final boolean zza(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        }
        Bundle bundle = (Bundle) zzc.zza(data, Bundle.CREATOR);
        zzc.zzb(data);
        onResult(bundle);
        return true;
    }
}
