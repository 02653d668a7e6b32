// Stand-in for Play services' GoogleSignInApi: reads the sign-in result from the Intent that the host
// hands to onActivityResult. Extras "id", "email", "idToken", "displayName" make a signed-in account;
// without "id" the sign-in failed, with status "statusCode" (default 12501, cancelled).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

/**
 * A class here; in Play services GoogleSignInApi is an interface.
 */
public class GoogleSignInApi {

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        String id = data.getStringExtra("id");
        if (id == null) {
            int code = data.getIntExtra("statusCode", 12501);
            return new GoogleSignInResult(null, new Status(code, code == 12501 ? "Sign in cancelled" : "Sign in failed"));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(id, data.getStringExtra("email"),
                data.getStringExtra("idToken"), data.getStringExtra("displayName"));
        GoogleSignIn.lastAccount = account;
        return new GoogleSignInResult(account, new Status(0, "SUCCESS"));
    }
}
