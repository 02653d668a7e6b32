/*
 * Binder interface with three calls that each send a Bundle; requestHpoa also passes a listener.
 */
package app.zenvitra.protocol;

import android.os.Bundle;
import android.os.IInterface;

public interface HpoaService extends IInterface {
    void requestHpoa(Bundle bundle, HpoaServiceListener hpoaServiceListener);

    void sendStatus(Bundle bundle);

    void dispatchBundle(Bundle bundle);
}
