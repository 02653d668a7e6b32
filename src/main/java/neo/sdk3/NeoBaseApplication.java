/*
 * Base Application that initializes IxdaTor with itself before calling the superclass onCreate. It
 * then registers a NetworkChangeReceiver for connectivity-change broadcasts, and
 * unregisterWifiReceiver removes that registration.
 */
package neo.sdk3;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import ixdator.IxdaTor;
import ixdator.NetworkChangeReceiver;

public abstract class  NeoBaseApplication extends Application {

    private NetworkChangeReceiver netStateReceiver = null;

    @Override
    public void onCreate() {
        IxdaTor.getInstance().init(this);
        super.onCreate();
        registerWifiReceiver();
    }

    public void registerWifiReceiver () {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        netStateReceiver = new NetworkChangeReceiver();
        this.registerReceiver(netStateReceiver, filter);
    }

    public void unregisterWifiReceiver () {
        // Exceptions from unregistering, such as a receiver that is not registered, are printed
        // and swallowed, and netStateReceiver keeps its value afterward.
        try {
            if (netStateReceiver != null) {
                this.unregisterReceiver(netStateReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
