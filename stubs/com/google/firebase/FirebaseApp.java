// Stand-in for Firebase's FirebaseApp: initializeApp(context) starts the default app from the options in
// the app's resources (string "google_app_id"), or answers null when there are none, as the real one does.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {

    private static FirebaseApp defaultApp;

    private final String applicationId;

    private FirebaseApp(String applicationId) {
        this.applicationId = applicationId;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp != null) {
            return defaultApp;
        }
        int id = context.getResources().getIdentifier("google_app_id", "string", context.getPackageName());
        if (id == 0) {
            return null;
        }
        defaultApp = new FirebaseApp(context.getResources().getString(id));
        return defaultApp;
    }

    @Override
    public String toString() {
        // The real toString lists name= and options= fields; this stub prints its own shorter
        // form.
        return "FirebaseApp{[DEFAULT], " + applicationId + "}";
    }
}
