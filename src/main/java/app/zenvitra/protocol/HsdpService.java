package app.zenvitra.protocol;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Parameter names appear only in the proxy: packageName, featureList; appId, featureTag,
 * configTag, reason; subscription.
 */
public interface HsdpService extends IInterface {
    void prewarm(String str, List list, HsdpServicePrewarmListener hsdpServicePrewarmListener) throws RemoteException;

    void fetchConfig(String str, String str2, String str3, Bundle bundle, HsdpServiceListener hsdpServiceListener) throws RemoteException;

    void subscribe(Bundle bundle, HsdpServiceListener hsdpServiceListener) throws RemoteException;
}
