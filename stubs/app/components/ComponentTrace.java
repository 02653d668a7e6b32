// Stand-in: the smallest declaration of a component library's trace helper that the fragment app.components.TracingComponentProcessor calls.
package app.components;

import android.os.Trace;

public final class ComponentTrace {
    public static void beginSection(String name) {
        Trace.beginSection(name);
    }

    public static void endSection() {
        Trace.endSection();
    }
}
