// Stand-in for Play services' GoogleSignInOptions under the shrunk names its callers use:
// m is DEFAULT_SIGN_IN; Builder.d(clientId) requests an id token, Builder.b() requests the email.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    public static final GoogleSignInOptions m = new GoogleSignInOptions(null, false);

    final String serverClientId;

    final boolean requestEmail;

    private GoogleSignInOptions(String serverClientId, boolean requestEmail) {
        this.serverClientId = serverClientId;
        this.requestEmail = requestEmail;
    }

    public static final class Builder {
        private String serverClientId;
        private boolean requestEmail;

        public Builder(GoogleSignInOptions options) {
            this.serverClientId = options.serverClientId;
            this.requestEmail = options.requestEmail;
        }

        public Builder d(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder b() {
            this.requestEmail = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(serverClientId, requestEmail);
        }
    }
}
