/*
 * Binder interface for three remote calls that each may throw RemoteException. prewarm reports to
 * a prewarm listener, while fetchConfig and subscribe report to an HsdpServiceListener.
 */
package app.zenvitra.protocol;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface HsdpService extends IInterface {
    void prewarm(String packageName, List featureList, HsdpServicePrewarmListener listener) throws RemoteException;

    void fetchConfig(String appId, String featureTag, String configTag, Bundle reason, HsdpServiceListener listener) throws RemoteException;

    void subscribe(Bundle subscription, HsdpServiceListener listener) throws RemoteException;
}
