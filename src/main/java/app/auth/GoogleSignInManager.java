/*
 * Keeps one process-wide manager that wraps a shared GoogleSignInHelper and drives Google sign-in
 * through it. init creates or reuses the helper singleton and configures it with a context.
 * signInWithGoogle puts the caller's activity and callback on that helper, checks Play services,
 * then launches the sign-in intent. onActivityResult hands the returned data back to the same
 * helper. isGoogleSignedOut asks the Google sign-in API about the last signed-in account, using
 * the helper's context.
 */
package app.auth;

import neo.util.Logger;
import neo.sdk.GoogleSignInHelper;
import neo.sdk.ResultListener;
import neo.sdk2.NeoUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Process-wide singleton; call init(context) first, because until it succeeds signInHelper is null
 * and sign-in and result handling silently do nothing.
 */
public class GoogleSignInManager {
    /**
     * Created lazily inside getInstance under the class lock, so every caller shares one manager.
     */
    private static GoogleSignInManager instance;
    private Context appContext;
    private GoogleSignInHelper signInHelper;
    /**
     * Set before the helper is created, so an init that throws is still marked done and later init
     * calls return at once without retrying.
     */
    private boolean init;

    private GoogleSignInManager() {
    }

    public static synchronized GoogleSignInManager getInstance() {
        if (instance == null) {
            instance = new GoogleSignInManager();
        }
        return instance;
    }

    /**
     * For any loginType other than 2 this returns true with no lookup. For 2 it returns the
     * inverse of T1 on the last signed-in account. If the lookup or the T1 call throws, it returns
     * false.
     */
    public boolean isGoogleSignedOut(int loginType) {
        if (loginType != 2) {
            return true;
        }
        Context signInContext = signInHelper.context;
        boolean flag;
        try {
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(signInContext);
            Logger.info("checkGGlogin", "FirebaseAuth Google GoogleSignInResult:", String.valueOf(account.T1()));
            flag = account.T1();
        } catch (Exception e) {
            Logger.error("checkGGlogin", "GoogleSignInAccount Exception:", e);
            return false;
        }
        return !flag;
    }

    /**
     * 发起Google登录
     */
    public void signInWithGoogle(Activity activity, ResultListener callback) {
        // A repeated tap caught by the fast-click guard is dropped before any state changes.
        if (NeoUtils.isFastClick("googleLogin", activity, false)) {
            return;
        }
        if (signInHelper == null) {
            return;
        }
        // The activity and callback are replaced on the shared helper before the availability
        // check, so they change even when sign-in stops at that check.
        signInHelper.activity = activity;
        signInHelper.callback = callback;
        // A status of 0 means Play services are usable. Any other status reports through onToken
        // and returns without launching sign-in.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) != 0) {
            callback.onToken("google sign error, not have google servers");
            return;
        }
        try {
            Intent intent = signInHelper.signInClient.getSignInIntent();
            // 9002: request code of the Google sign-in activity result
            signInHelper.activity.startActivityForResult(intent, 9002);
        } catch (NullPointerException e) {
            Logger.error("google sign", "GoogleSignInAccount Exception:", e);
            callback.onToken(e.getLocalizedMessage());
        }
    }

    /**
     * 初始化方法
     */
    public void init(Context context) {
        if (init) return;
        init = true;
        appContext = context;
        try {
            GoogleSignInHelper helper;
            // Creates the helper's shared instance only if it is absent, locking on the helper
            // class so that concurrent initializers end up with the same object.
            synchronized (GoogleSignInHelper.class) {
                if (GoogleSignInHelper.instance == null) {
                    GoogleSignInHelper.instance = new GoogleSignInHelper();
                }
                helper = GoogleSignInHelper.instance;
            }
            signInHelper = helper;
            signInHelper.initGoogleSignIn(context);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("init google loginManager is not exist,e:" + e.getLocalizedMessage());
        }
    }



    /**
     * 处理Activity的onActivityResult回调
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (signInHelper == null) {
            return;
        }
        // Only requestCode and data reach the helper; resultCode is not passed on.
        signInHelper.onActivityResult(requestCode, data);
    }

}
