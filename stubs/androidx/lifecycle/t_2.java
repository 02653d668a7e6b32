// Stand-in for a shrunk AndroidX Lifecycle type (androidx.lifecycle.t_2, LiveData without lifecycle
// owners): i(observer) observes forever (told the current value if one is set), m(observer) stops,
// l(value) posts the value to the main looper, deliverValue(value) is the setter that tells every
// observer at once (called on the main thread).
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class t_2 {

    private static final Object NOT_SET = new Object();

    private final List<u_2> observers = new ArrayList<>();

    private Object value = NOT_SET;

    public void i(u_2 observer) {
        if (observers.contains(observer)) {
            return;
        }
        observers.add(observer);
        if (value != NOT_SET) {
            observer.onChanged(value);
        }
    }

    public void m(u_2 observer) {
        observers.remove(observer);
    }

    public void l(final Object value) {
        new Handler(Looper.getMainLooper()).post(() -> deliverValue(value));
    }

    public void deliverValue(Object value) {
        this.value = value;
        for (u_2 observer : new ArrayList<>(observers)) {
            observer.onChanged(value);
        }
    }
}
