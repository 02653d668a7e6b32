/*
 * Defers handing one value to ObserverMapLiveData.deliverValue, so the delivery can be posted and
 * run later, for example through a handler.
 */
package neo.sdk;

public final class DeliverValueTask implements Runnable {
    public final ObserverMapLiveData liveData;
    public final Object value;

    public DeliverValueTask(ObserverMapLiveData observerMapLiveData, Object value) {
        this.liveData = observerMapLiveData;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.liveData.deliverValue(this.value);
    }
}
