/*
 * Receiving-side base for HsdpServicePrewarmListener, registered under its descriptor. Each
 * handled transaction reads one Bundle from the parcel and dispatches it by code to
 * onPrewarmFailed or onPrewarmed. Any other code returns false as unhandled.
 */
package app.zenvitra.protocol;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.internal.playcore_hsdp.zzb;
import com.google.android.gms.internal.playcore_hsdp.zzc;

public abstract class HsdpServicePrewarmListenerStub extends zzb implements HsdpServicePrewarmListener {
    public HsdpServicePrewarmListenerStub() {
        super("com.google.android.play.core.hsdp.protocol.IHsdpServicePrewarmListener");
    }

    @Override
    protected final boolean zza(int code, Parcel data, Parcel reply, int flags) {
        // As in the other listener stub, code 1 is the failure path and code 2 the success path.
        if (code == 1) {
            Bundle bundle = (Bundle) zzc.zza(data, Bundle.CREATOR);
            zzc.zzb(data);
            onPrewarmFailed(bundle);
            return true;
        } else if (code != 2) {
            return false;
        } else {
            Bundle bundle = (Bundle) zzc.zza(data, Bundle.CREATOR);
            zzc.zzb(data);
            onPrewarmed(bundle);
            return true;
        }
    }
}
