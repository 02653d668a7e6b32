// Stand-in for Firebase's FirebaseTrace (com.google.firebase.tracing): opens and closes a system
// trace section.
package com.google.firebase.tracing;

import android.os.Trace;

public final class FirebaseTrace {
    public static void pushTrace(String name) {
        Trace.beginSection(name);
    }

    public static void popTrace() {
        Trace.endSection();
    }
}
