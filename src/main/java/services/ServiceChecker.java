/*
 * Starts Firebase behind a single static call, and turns any exception into a null result instead
 * of letting it reach the caller.
 */
package services;

import android.content.Context;

import com.google.firebase.FirebaseApp;

/**
 * Starts Firebase for the push token and sign-in: returns the default FirebaseApp, or null
 * when Firebase can't start here (no options in the app's resources, or an error).
 */
public final class ServiceChecker {
    private ServiceChecker() {
    }

    public static Object check(Context context) {
        try {
            return FirebaseApp.initializeApp(context);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Has no logic of its own: it calls check again and returns the same app or null.
     */
    public static Object getAvailability(Context context) {
        return check(context);
    }
}
