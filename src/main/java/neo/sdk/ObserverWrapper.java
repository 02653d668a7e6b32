/*
 * Forwards each LiveData value from the registered wrapper to the caller's observer it holds, so
 * the caller's observer stays the key for later removal.
 */
package neo.sdk;

import androidx.lifecycle.u_2;

/**
 * The wrapper ObserverMapLiveData registers in place of a caller's observer (one per observer, so
 * removing the caller's observer removes this wrapper). Each value is passed on to the observer.
 */
public final class ObserverWrapper implements u_2 {
    public final u_2 observer;

    public ObserverWrapper(u_2 observer) {
        this.observer = observer;
    }

    @Override
    public final void onChanged(Object value) {
        // A wrapper built with a null observer drops values instead of throwing.
        if (observer != null) {
            observer.onChanged(value);
        }
    }
}
