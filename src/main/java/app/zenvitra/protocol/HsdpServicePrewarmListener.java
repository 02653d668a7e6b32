/*
 * Callback interface for prewarm outcomes, with success and failure methods taking a Bundle.
 */
package app.zenvitra.protocol;

import android.os.Bundle;
import android.os.IInterface;

public interface HsdpServicePrewarmListener extends IInterface {
    void onPrewarmed(Bundle bundle);

    void onPrewarmFailed(Bundle bundle);
}
