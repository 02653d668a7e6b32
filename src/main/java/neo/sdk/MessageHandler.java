/*
 * A Handler whose handleMessage reads the message's what code and takes no action on any message.
 */
package neo.sdk;

import android.os.Handler;
import android.os.Message;

public final class MessageHandler extends Handler {
    @Override
    public final void handleMessage(final Message message) {
        final int what = message.what;
    }
}
