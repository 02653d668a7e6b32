/*
 * Callback interface with separate success and failure methods, each taking a Bundle.
 */
package app.zenvitra.protocol;

import android.os.Bundle;
import android.os.IInterface;

public interface HsdpServiceListener extends IInterface {
    void onSuccess(Bundle bundle);

    void onFailure(Bundle bundle);
}
