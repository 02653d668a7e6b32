/*
 * Wraps Google sign-in. initGoogleSignIn builds a GoogleSignInClient that asks for an ID token and
 * the email address, using the client id from the app's default_web_client_id string resource.
 * Results passed to onActivityResult are handled only for request code 9002; the parsed
 * GoogleSignInResult then goes to handleSignInResult. Every outcome reaches the shared
 * ResultListener: onResult carries the account id and email, and onToken carries a failure
 * message. callback is read when a result is handled, not when sign-in is set up.
 */
package neo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.FirebaseAuth;

import org.json.JSONException;
import org.json.JSONObject;

import services.ServiceChecker;
import neo.util.Logger;

public final class GoogleSignInHelper implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * Static slot for a shared helper; nothing in this class assigns it.
     */
    public static GoogleSignInHelper instance;

    public GoogleSignInClient signInClient;

    public Context context;

    public Activity activity;

    public ResultListener callback;

    public final void onActivityResult(int requestCode, Intent data) {
        // Any other request code is ignored, so results meant for other screens pass through
        // untouched.
        if (requestCode == 9002) {
            try {
                // Any exception from parsing or handling the result is reported to the listener as
                // the same fixed failure message.
                handleSignInResult(Auth.GoogleSignInApi.getSignInResultFromIntent(data));
            } catch (Exception e) {
                Logger.logWarning("handleSignInResult", "Authorization failed,google data msg is null", "");
                ResultListener listener = this.callback;
                if (listener != null) {
                    listener.onToken("Authorization failed,google data msg is null");
                }

                e.printStackTrace();
            }
        }

    }

    public final void initGoogleSignIn(Context context) {
        this.context = context;

        try {
            // ServiceChecker.check runs first. Anything it throws is caught below, like every
            // other step of initialisation.
            ServiceChecker.check(context);
            // getIdentifier returns 0 when the resource does not exist, and getString(0) then
            // throws Resources.NotFoundException. The Throwable handler catches it, so
            // signInClient stays unset.
            int clientIdRes = context.getResources().getIdentifier("default_web_client_id", "string", context.getPackageName());
            String clientId = context.getResources().getString(clientIdRes);
            // An empty client id stops initialisation without a client; the log line is the only
            // trace.
            if (TextUtils.isEmpty(clientId)) {
                Logger.logStatus("gg,init", "clienId is null", "");
                return;
            }

            // requestIdToken makes the signed-in account carry an ID token for this client id, and
            // requestEmail makes getEmail available.
            GoogleSignInOptions options = (new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)).requestIdToken(clientId).requestEmail().build();
            this.signInClient = GoogleSignIn.getClient(context, options);
            // Only obtains the FirebaseAuth singleton; the returned instance is not kept.
            FirebaseAuth.getInstance();
            Logger.logNotice("gg,init", "FirebaseAuth Google init end!", "");
        } catch (Throwable e) {
            Logger.logWarning("gg,init", "Exception:", e.getLocalizedMessage());
        }

    }

    /**
     * Logs the success flag twice, once with the status code and once with the status message. On
     * success the account becomes a StringPair2 (first = account id, second = email) passed to
     * onResult; otherwise onToken gets a reauthorize message.
     */
    public final void handleSignInResult(GoogleSignInResult result) {
        StringBuilder message = new StringBuilder();
        message.append("google back：");
        message.append(result.isSuccess());
        message.append("|");
        message.append(result.getStatus().getStatusCode());
        Logger.logNotice("handleSignInResult", message.toString(), "");
        message = new StringBuilder();
        message.append("google back：");
        message.append(result.isSuccess());
        message.append("|");
        message.append(result.getStatus().getStatusMessage());
        Logger.logNotice("handleSignInResult", message.toString(), "");
        if (result.isSuccess()) {
            GoogleSignInAccount account = result.getSignInAccount();

            try {
                StringPair2 userData = new StringPair2();
                StringBuilder accountLog = new StringBuilder();
                accountLog.append("######## GoogleSignInAccount tEmail:");
                accountLog.append(account.getEmail());
                accountLog.append("getUid:");
                accountLog.append(account.getId());
                Logger.logNotice("handleSignInResult", accountLog.toString(), "");
                userData.second = account.getEmail();
                (new JSONObject()).put("token", account.getIdToken()).toString();
                userData.first = account.getId();
                ResultListener listener = this.callback;
                if (listener != null) {
                    listener.onResult(userData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.logWarning("handleSignInResult", "Authorization failed,google data msg is null", e.getLocalizedMessage());
                this.callback.onToken("Authorization failed,google data msg is null");
            }
        } else {
            Logger.logWarning("handleSignInResult", "google Status:", String.valueOf(result.getStatus()));
            this.callback.onToken("Authorization failed, please reauthorize!");
        }

    }

    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        // Only logs the failure; the listener is not told.
        Logger.logWarning("onConnectionFailed", "onConnectionFailed", "");
    }
}
