/*
 * Each observer passed to i is wrapped once in an ObserverWrapper kept in observerMap, and the
 * superclass only ever receives that wrapper. m hands the same wrapper back to the superclass and
 * drops it from the map. Values given to l are posted to the main looper through DeliverValueTask
 * instead of being handled on the caller's thread.
 */
package neo.sdk;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.t_2;
import androidx.lifecycle.u_2;

import java.util.HashMap;

/**
 * LiveData帮助类，观察者经包装后注册，数据在主线程分发
 */
public final class ObserverMapLiveData extends t_2 {

    /**
     * Keyed by the caller's observer, so registering the same observer twice reuses one wrapper.
     */
    public final HashMap observerMap;
    public final Handler mainHandler;

    public ObserverMapLiveData() {
        super();
        observerMap = new HashMap<>();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void i(u_2 observer) {
        if (!observerMap.containsKey(observer)) {
            observerMap.put(observer, new ObserverWrapper(observer));
        }
        super.i((u_2) observerMap.get(observer));
    }

    @Override
    public void l(final Object value) {
        mainHandler.post(new DeliverValueTask(this, value));
    }

    @Override
    public void m(u_2 observer) {
        // An observer with no stored wrapper is passed through unchanged.
        super.m(observerMap.containsKey(observer) ? (u_2) observerMap.remove(observer) : observer);
    }
}
