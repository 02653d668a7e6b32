/*
 * Broadcast receiver that, on every broadcast it gets, runs NeoUtils.isNetworkConnected with the
 * given context; any effect comes from that call.
 */
package ixdator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import neo.sdk2.NeoUtils;

/** On each connectivity change, stores the current network type and name in SdkConfig. */
public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NeoUtils.isNetworkConnected(context);
    }
}
