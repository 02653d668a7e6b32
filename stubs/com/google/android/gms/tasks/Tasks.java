// Stand-in for Play services' Tasks (com.google.android.gms.tasks.Tasks): makes the finished Tasks that the
// other stand-ins (Firebase, Play Integrity, in-app review) hand back.
package com.google.android.gms.tasks;

public final class Tasks {

    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result, null);
    }

    public static <TResult> Task<TResult> forException(Exception e) {
        return new Task<>(null, e);
    }
}
