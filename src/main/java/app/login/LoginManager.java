/*
 * Holds the SDK's single login state and sends each login flow to background or UI-thread tasks.
 * Saved login data is one serialized UserInfo in a private file named NeoUserInfo: saveUserInfo
 * writes it, clearUserInfo blanks it and readUserInfo loads it. The userInfo field is an in-memory
 * copy that getUserInfo prefers over the file. autoLogin records the activity and picks fast login
 * or the login view, and results come back through onFastLoginSuccess, onFastLoginFail,
 * onLoginSuccess or onLoginFail. The activity and dialog fields are shared with task classes,
 * which read and set them through their owner reference.
 */
package app.login;

import app.auth.GoogleSignInManager;
import neo.sdk.EventCallback;
import neo.sdk.GoogleSignInHelper;
import neo.sdk.InstanceHolder;
import neo.sdk.LoginDialog;
import neo.sdk.LoginDialog2;
import neo.sdk.NeoLoginDialog;
import neo.sdk.SettingsDialog;
import neo.sdk.PreferenceUtil;
import neo.sdk.SignUpDialog;
import neo.sdk.ThirdLoginManager;
import neo.sdk2.LocalizedStrings;
import neo.sdk2.NeoUtils;
import neo.sdk2.ProgressDialogManager;
import neo.sdk3.NeoManager;
import neo.util.Logger;
import neo.util.TaskRunner;
import neo.util.ToastHelper;
import clock.ClockUtil;
import callback.SuccessListener;
import neo.role.RoleInfo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {

    /**
     * Created on the first getInstance call; the private constructor keeps other code from
     * building more instances.
     */
    private static LoginManager instance;
    /**
     * In-memory login record set by setLoginInfo or setLoginInfoFromJson. While it is null,
     * getUserInfo falls back to the saved file.
     */
    private UserInfo userInfo;
    /**
     * Activity used for toasts, file access and dialogs. autoLogin sets it, and openLink sets it
     * when it is null. Tasks such as ShowDialogTask, CheckViewVisibleTask and OpenIdCallback read
     * it.
     */
    Activity activity;



    /**
     * Settings dialog created by ShowDialogTask; DismissCallback and ResultCallback dismiss it
     * through their owner chain.
     */
    SettingsDialog dialog;

    /**
     * Posted to the UI thread because the task builds and shows a dialog.
     */
    public static void showCloudflareDialog(Activity activity, SuccessListener callback) {
        TaskRunner.runOnUiThread(new CloudflareDialogTask(activity, callback));
    }



    private LoginManager() {
    }



    /**
     * Joins entries as name=value with & between them and does no URL encoding, so callers must
     * encode any value that needs it. A null value becomes empty, and a null map gives an empty
     * string. Example: a map holding a=1 and b=null yields a=1&b= or b=&a=1, depending on the
     * map's iteration order.
     */
    public static String buildQuery(Map params) {
        StringBuilder result = new StringBuilder();
        if (params != null) {
            Iterator it = params.keySet().iterator();
            while (it.hasNext()) {
                String name = (String) it.next();
                String value = params.get(name) != null ? params.get(name).toString() : "";
                result.append(name).append("=").append(value);
                // Checking hasNext after appending keeps a trailing & off the last pair.
                if (it.hasNext()) {
                    result.append("&");
                }
            }
        }
        return result.toString();
    }

    /**
     * Overwrites the saved file with an empty string object instead of deleting it, so
     * readUserInfo then finds a non-UserInfo object and returns null. The in-memory userInfo field
     * is not changed.
     */
    private void clearUserInfo(Context context) {
        ObjectOutputStream objectOutputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = context.openFileOutput("NeoUserInfo",
                    Context.MODE_PRIVATE);
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject("");
            objectOutputStream.close();
            fileOutputStream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static final LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * Returns the saved UserInfo, or null when the file is missing or unreadable or holds another
     * object, as after clearUserInfo. Failures are logged by message only, and try-with-resources
     * closes both streams on every path.
     */
    private UserInfo readUserInfo(Context context) {
        Exception ex = null;
        try (FileInputStream fileInputStream = context
                    .openFileInput("NeoUserInfo");
             ObjectInputStream objectInputStream = new ObjectInputStream(
                    fileInputStream)) {
            Object object = objectInputStream.readObject();
            if (object instanceof UserInfo) {
                return (UserInfo) object;
            }
        } catch (Exception ex1) {
            ex = ex1;
        }
        if (ex != null) {
            Logger.info("getUserInfo", "UserInfo Exception:", ex.getMessage());
        }
        return null;
    }

    /**
     * Requires account, token, userType and timestamp in the map; userName is optional. A missing
     * key or a timestamp outside int range throws before the held info is replaced, so nothing is
     * stored.
     */
    public void setLoginInfo(Context context, Map loginData, String openId) {
        String account;
        try {
            account = ((loginData.get("account")).toString());
            String accessToken = loginData.get("token").toString();
            Logger.log("init login:" + account);
            String type = (loginData.get("userType")).toString();
            int timestamp = Integer.parseInt((loginData.get("timestamp")).toString());
            userInfo = new UserInfo();
            userInfo.setAccessToken(accessToken);
            userInfo.setAccount(account);
            userInfo.setType(type);
            userInfo.setTimestamp(timestamp);
            Object userName = loginData.get("userName");
            if (userName != null) {
                userInfo.setUserName(userName.toString());
            }
            // With an empty openId, the new record has no openId and the openId saved in ClockUtil
            // is left as is.
            if (!TextUtils.isEmpty(openId)) {
                userInfo.setOpenId(openId);
                ClockUtil.saveOpenId(openId);
            }
            ClockUtil.saveAccount(account);
            // Persists the whole record so the next autoLogin can find it.
            saveUserInfo(context, userInfo);
        } catch (Exception exception) {
            Logger.error("setLoginInfo", "setLoginInfo:", exception.getMessage());
        }
    }

    /**
     * First in a chain of overloads that each fill one default before calling the next:
     * rememberAccount false, the int 0, phoneCode "" and emailCode "". The chain ends in
     * verifyLoginFull.
     */
    public void verifyLogin(boolean fastLogin, String account, String password, int loginType, String email, String code) {
        verifyLoginWithOptions(false, fastLogin, account, password, loginType, email, code);
    }

    public void verifyLoginWithOptions(boolean rememberAccount, boolean fastLogin, String account, String password, int type,
            String email, String code) {
        verifyLoginWithCode(rememberAccount, fastLogin, account, password, type, email,
                code, 0);
    }

    public void verifyLoginWithCode(boolean rememberAccount, boolean fastLogin, String account,
            String password, int type, String email, String code, int unused) {
        verifyLoginWithExtra(rememberAccount, fastLogin, account, password, type,
                email, code, unused, "");
    }

    public void verifyLoginWithExtra(boolean rememberAccount, boolean fastLogin, String account,
            String password, int type, String email,
            String code, int unused, String phoneCode) {
        verifyLoginFull(rememberAccount, fastLogin, account, password, type,
                email, code, unused, phoneCode, "");
    }


    public void verifyLoginFull(boolean rememberAccount, boolean fastLogin, String account,
            String password, int type, String email,
            String code, int unused, String phoneCode, String emailCode) {
        Logger.info("loginVerfiy", "android loginVerfiy########", "");
        // The network check uses NeoManager's activity, not the activity field. On failure it
        // shows a toast and never starts the login task.
        if (!NeoUtils.isNetworkConnected(NeoManager.getInstance()
                .getActivityInstance())) {
            showToast(LocalizedStrings.getInstance().getString("Neo_poor_network"));
            return;
        }
        // The login request runs off the UI thread in LoginTask, which gets this manager as its
        // owner.
        TaskRunner.runAsync(new LoginTask(this, fastLogin, account, type, password,
                phoneCode, email, code, emailCode, rememberAccount));
    }

    /**
     * Remembers the activity for later callbacks, then decides from the saved record. With no
     * record, or a record lacking account or token, the login view is shown. Type 2 while Google
     * sign-in is not signed out also shows the login view. Every other case starts fast login with
     * an empty token.
     */
    public void autoLogin(Activity activity) {
        this.activity = activity;
        UserInfo info = readUserInfo(activity);
        boolean isInvalid = info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getAccessToken());
        if (!isInvalid) {
            // A non-numeric saved type makes parseInt throw NumberFormatException out of this
            // method.
            int loginType = Integer.parseInt(info.getType());
            if (loginType == 2 && !GoogleSignInManager.getInstance().isGoogleSignedOut(loginType)) {
                showLoginView(activity);
            } else {
                NeoUtils.noopLog("dc_neo_sdk_fastlogin_call", 0);
                fastLogin("");
            }
        } else {
            showLoginView(activity);
        }
    }

    /**
     * 快速登录
     * @param token
     */
    public void fastLogin(String token) {
        Logger.info("fast login", "android fast login########", "");
        TaskRunner.runAsync(new FastLoginTask(this, token));
    }

    /**
     * Dismisses the progress dialog and clears the saved record, so the next autoLogin shows the
     * login view. It then logs the result code and shows the login view now.
     */
    public void onFastLoginFail(int resultCode, final String msg, String data, final String code) {
        Logger.info("fastLoginFail", "fastLoginFail to ShowLoginView", "");
        ProgressDialogManager.getInstance().dismissProgressDialog();
        clearUserInfo(activity);
        NeoUtils.noopLog("dc_neo_sdk_login", resultCode);
        showLoginView(activity);
    }

    /**
     * Merges the saved account, username, access token and type into the server's decrypted JSON
     * and passes it to ThirdLoginManager.handleLogin. Only a JSONException, such as unparsable
     * decryptedData or a missing timestamp, falls back to onFastLoginFail with -1.
     */
    public void onFastLoginSuccess(String encryptedData, int code, String decryptedData) {
        Logger.report("fastLoginSuccess", "fastLoginSuccess########", "");
        UserInfo info = getUserInfo(activity);
        try {
            JSONObject jsonObject = new JSONObject(decryptedData);
            jsonObject.put("account", info.getAccount());
            jsonObject.put("username", info.getUserName());
            jsonObject.put("accessToken", info.getAccessToken());
            jsonObject.put("type", info.getType());
            // The server timestamp is set on the UserInfo object returned above but is not written
            // back to the file here.
            info.setTimestamp(Integer.parseInt(jsonObject.get("timestamp").toString()));
            Logger.debug("fastLoginSuccess jsonObject :" + info.getAccount());
            ThirdLoginManager.getInstance().handleLogin(jsonObject.toString(), true, true, null);
        } catch (JSONException e) {
            onFastLoginFail(-1, "fast login error ", "", "");
        }
    }

    /**
     * Only dismisses the progress dialog and logs the code. No message is shown and no dialog is
     * reopened here, and any exception is printed rather than thrown.
     */
    public void onLoginFail(int resultCode, final String msg, String encryptedBody, final String signature,
            boolean fastLogin) {
        try {
            Logger.report("LoginFail", "LoginFail:" + resultCode + " , msg:" + msg, "");
            ProgressDialogManager.getInstance().dismissProgressDialog();
            NeoUtils.noopLog("dc_neo_sdk_login", resultCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ensures InstanceHolder exists, refreshes ClockUtil and closes the progress and login
     * dialogs. For type 0 it saves the account in the dialogs. It then records the account as the
     * Firebase user id and stores the type in preferences.
     */
    public void onLoginSuccess(JSONObject data, boolean isFastLogin, boolean isFirstFastLogin) {
        if (InstanceHolder.instance == null) {
            InstanceHolder.instance = new InstanceHolder();
        }
        // getClass() here only throws NullPointerException when the instance is null; it has no
        // other effect.
        InstanceHolder.instance.getClass();
        ClockUtil.refresh();
        try {
            ProgressDialogManager.getInstance().dismissProgressDialog();
        } catch (Exception ignored) {

        }
        LoginDialog2.getInstance().dismiss();
        try {
            // As above, this only throws when getInstance returns null, and that case is logged.
            LoginDialog2.getInstance().getClass();
        } catch (Exception e) {
            Logger.exception("loginSuccess", "NeoLoginDialog getAct Exception:", e);
        }
        NeoUtils.noopLog("dc_neo_sdk_login", 1);
        try {
            String account = data.optString("account");
            String loginType = data.optString("type");
            // Type 0 with fast login saves through NeoLoginDialog; type 0 without fast login saves
            // through both LoginDialog and SignUpDialog. A missing or non-numeric type throws here
            // and skips the Firebase user id and the preference save, and the error is logged.
            if (Integer.parseInt(loginType) == 0) {
                if (isFastLogin) {
                    if (NeoLoginDialog.instance == null) {
                        NeoLoginDialog.instance = new NeoLoginDialog();
                    }
                    NeoLoginDialog.instance.saveAccountInfo();
                } else {
                    if (LoginDialog.instance == null) {
                        LoginDialog.instance = new LoginDialog();
                    }
                    LoginDialog.instance.saveUser();
                    if (SignUpDialog.instance == null) {
                        SignUpDialog.instance = new SignUpDialog();
                    }
                    SignUpDialog.instance.saveUser();
                }
            }
            FirebaseAnalytics.getInstance(activity).setUserId("" + account);
            Logger.info("loginSuccess", "login_type set type:" + loginType, "");
            PreferenceUtil.savePreference(activity, "login_type", "login_type_key", loginType);
        } catch (Exception e) {
            Logger.exception("loginSuccess", "setUserId Exception:", e);
        }
    }

    public void showToast(String msg) {
        ProgressDialogManager.getInstance().dismissProgressDialog();
        NeoUtils.showToastWithCode(activity, msg, -1);
    }

    /**
     * Posts BindAccountDialogTask to the UI thread with this manager, the account, context, type,
     * openId and callback.
     */
    public void startLogin(Context context, String account, int loginType,
            String openId, EventCallback callback) {
        TaskRunner.runOnUiThread(new BindAccountDialogTask(this, account, context, loginType,
                openId, callback));
    }

    /**
     * flag becomes the showCloseView extra of the SupportActivity that is started.
     */
    public void loadWebView(Activity activity, String url, boolean flag) {
        Logger.info("loadWebView", "loadWebView: ", url);
        TaskRunner.runOnUiThread(new LoadWebViewTask(activity, url, flag));
    }

    /**
     * Opens the MFA dialog for the account that the login reply asked to verify. The password is
     * not passed on.
     */
    public void showWebDialog(String account, String password, String googleToken,
            String securePhone, String secureEmail, String secureMfa) {
        TaskRunner.runOnUiThread(new ShowDialogTask(this, account, googleToken, secureEmail, securePhone, secureMfa));
    }

    /**
     * Prefers the in-memory record. Otherwise it reads the file on every call without keeping the
     * result in the field, so it can return null.
     */
    public UserInfo getUserInfo(Context context) {
        if (userInfo == null) {
            return readUserInfo(context);
        }
        return userInfo;
    }

    /**
     * call login view
     */
    public void showLoginView(Activity activity) {
        TaskRunner.runOnUiThread(new OpenLoginDialogTask(this, activity));
    }

    /**
     * Runs OpenSupportTask off the UI thread. That task builds the encrypted request and then
     * posts the web view to the UI thread.
     */
    public void openSupport(Activity activity, RoleInfo roleInfo) {
        Logger.info("openSupport", "openSupport！", "");
        TaskRunner.runAsync(new OpenSupportTask(this, activity, roleInfo));
    }

    /**
     * 保存登录信息
     */
    public void saveUserInfo(Context context, UserInfo userInfo) {
        ObjectOutputStream objectOutputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = context.openFileOutput("NeoUserInfo",
                    Context.MODE_PRIVATE);
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(userInfo);
            objectOutputStream.close();
            fileOutputStream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Works like setLoginInfo but reads a JSON string. Here username is required, and userType
     * must be an int, stored as its decimal string, so 2 becomes "2". openId is stored and saved
     * to ClockUtil even when it is empty. A missing key or bad number is logged, and the held
     * record is not replaced.
     */
    public void setLoginInfoFromJson(Context cxt, String json, String openId) {
        try {
            Logger.debug("setLoginInfo");
            JSONObject jsonObject = new JSONObject(json);
            String account = jsonObject.getString("account");
            String token = jsonObject.getString("token");
            int type = jsonObject.getInt("userType");
            String userName = jsonObject.getString("username");
            int timestamp = Integer.parseInt(jsonObject.get("timestamp").toString());
            userInfo = new UserInfo();
            userInfo.setAccessToken(token);
            userInfo.setAccount(account);
            userInfo.setType("" + type);
            userInfo.setUserName(userName);
            userInfo.setOpenId(openId);
            userInfo.setTimestamp(timestamp);
            ClockUtil.saveAccount(account);
            Logger.debug("save open id:" + openId);
            ClockUtil.saveOpenId(openId);
            saveUserInfo(cxt, userInfo);
        } catch (Exception ex) {
            Logger.info("setLoginInfo", "setLoginInfo:", ex.getMessage());
        }
    }

    /**
     * Set by OpenIdCallback to the token of a passed Cloudflare check.
     */
    static String cfToken;

    /**
     * check other type login
     */
    public void checkOtherLogin(Activity activity, int type, final EventCallback eventCallback) {
        UserInfo userInfo = getUserInfo(activity);
        if (type == 2) {
            // Already logged in with this type: shows the "already bound" message instead of
            // starting sign-in. With no user info held or saved, sign-in starts.
            if (userInfo != null && TextUtils.equals(userInfo.getType(), String.valueOf(type))) {
                Logger.debug("check token " + type);
                ToastHelper.show(activity, LocalizedStrings.getInstance().getString("Neo_UC_BOUND"));
            } else {

                GoogleSignInManager.getInstance().signInWithGoogle(activity, new GoogleSignInCallback(this, activity, type, eventCallback));
                Logger.debug("other login:" + type);
            }
        } else {
            Logger.debug("other bind:" + type);
        }
    }

    /**
     * BindThirdTask is not given this manager, unlike the BindThirdAccountTask of startBindFlow;
     * both run off the UI thread.
     */
    public void startOtherLogin(Context context, int type, String openId, EventCallback eventCallback) {
        TaskRunner.runAsync(new BindThirdTask(context, type, openId, eventCallback));
    }

    public void startBindFlow(Context context, int type, String openId, EventCallback eventCallback) {
        TaskRunner.runAsync(new BindThirdAccountTask(this, context, type, openId, eventCallback));
    }


    /**
     * Lazily creates the shared GoogleSignInHelper under a class lock and forwards requestCode and
     * data to it; resultCode is not passed on.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GoogleSignInHelper helper = null;
        synchronized (GoogleSignInHelper.class) {
            if (GoogleSignInHelper.instance == null) {
                GoogleSignInHelper.instance = new GoogleSignInHelper();
            }
            helper = GoogleSignInHelper.instance;
        }
        helper.onActivityResult(requestCode, data);
    }

    /**
     * Falls back to NeoManager's activity when none is held and adds FLAG_ACTIVITY_NEW_TASK. If no
     * app can handle the link, only a warning is logged.
     */
    public void openLink(String link) {
        if(activity == null){
            activity = NeoManager.getInstance().getActivityInstance();
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(link));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Logger.warn("No application found to open this link:" + link);
        }
    }
}
