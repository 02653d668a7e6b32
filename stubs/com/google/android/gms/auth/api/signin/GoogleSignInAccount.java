// Stand-in for Play services' GoogleSignInAccount: its id, email and id token; T1(), the shrunk name its
// callers use, tells whether the account is still signed in.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String id;
    private final String email;
    private final String idToken;
    /**
     * Read only by toString; the real class exposes it through getDisplayName.
     */
    private final String displayName;

    GoogleSignInAccount(String id, String email, String idToken, String displayName) {
        this.id = id;
        this.email = email;
        this.idToken = idToken;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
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
