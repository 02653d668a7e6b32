// Stand-in for Play services' GoogleSignInClient: the sign-in intent is a plain Intent (no UI under the
// stand-in); the host answers it through onActivityResult (see GoogleSignInApi).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

public class GoogleSignInClient {

    private final Context context;

    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        // Targets the app itself; the real intent opens the Play services sign-in screen.
        intent.setPackage(context.getPackageName());
        intent.putExtra("serverClientId", options.serverClientId);
        intent.putExtra("requestEmail", options.requestEmail);
        return intent;
    }
}
