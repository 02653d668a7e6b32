/*
 * Receiving-side base for HsdpServiceListener, registered under its descriptor. Each handled
 * transaction reads one Bundle from the parcel and routes it by code to onFailure or onSuccess.
 * Unknown codes return false as unhandled.
 */
package app.zenvitra.protocol;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.internal.playcore_hsdp.zzb;
import com.google.android.gms.internal.playcore_hsdp.zzc;

public abstract class HsdpServiceListenerStub extends zzb implements HsdpServiceListener {
    public HsdpServiceListenerStub() {
        super("com.google.android.play.core.hsdp.protocol.IHsdpServiceListener");
    }

    @Override
    protected final boolean zza(int code, Parcel data, Parcel reply, int flags) {
        // Code 1 means failure and code 2 means success, so a sender must use this same numbering.
        if (code == 1) {
            Bundle bundle = (Bundle) zzc.zza(data, Bundle.CREATOR);
            zzc.zzb(data);
            onFailure(bundle);
            return true;
        } else if (code != 2) {
            return false;
        } else {
            Bundle bundle = (Bundle) zzc.zza(data, Bundle.CREATOR);
            zzc.zzb(data);
            onSuccess(bundle);
            return true;
        }
    }
}
