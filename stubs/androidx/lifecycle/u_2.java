// Stand-in for a shrunk AndroidX Lifecycle type (androidx.lifecycle.u_2, Observer): told each new value.
package androidx.lifecycle;

public interface u_2 {
    void onChanged(Object value);
}
