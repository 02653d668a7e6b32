// Stand-in for Firebase Auth's FirebaseAuth: the callers only fetch the instance.
package com.google.firebase.auth;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        // Returned even when no FirebaseApp has started; the real getInstance throws
        // IllegalStateException then.
        return INSTANCE;
    }
}
