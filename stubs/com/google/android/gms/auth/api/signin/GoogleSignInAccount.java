// Stand-in for Play services' GoogleSignInAccount under the shrunk names its callers use:
// O1() the id, L1() the email, P1() the id token, T1() whether the account is still signed in.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String id;
    private final String email;
    private final String idToken;
    private final String displayName;

    GoogleSignInAccount(String id, String email, String idToken, String displayName) {
        this.id = id;
        this.email = email;
        this.idToken = idToken;
        this.displayName = displayName;
    }

    public String O1() {
        return id;
    }

    public String L1() {
        return email;
    }

    public String P1() {
        return idToken;
    }

    public boolean T1() {
        return id != null;
    }

    @Override
    public String toString() {
        return "GoogleSignInAccount{" + id + ", " + email + ", " + displayName + "}";
    }
}
