/*
 * Callback interface that receives a single Bundle through onResult.
 */
package app.zenvitra.protocol;

import android.os.Bundle;
import android.os.IInterface;

public interface HpoaServiceListener extends IInterface {
    void onResult(Bundle bundle);
}
