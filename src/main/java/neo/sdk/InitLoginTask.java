/*
 * Merges a logged-in account into the init result held by a ThirdLoginManager and then reports the
 * login. It parses owner.initResult and the given account JSON. It copies account, username,
 * accessToken, type, isBindGoogle and a non-empty bindEmail into the init result under its own key
 * names and stores the result back. A map of it goes to owner.onLoginSuccess with the tag, and the
 * raw account JSON, with forceRefresh and saveAccount, goes to LoginManager.
 */
package neo.sdk;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONObject;

import neo.sdk2.NeoUtils;
import app.login.LoginManager;
import neo.util.Logger;

public final class InitLoginTask implements Runnable {
    public final ThirdLoginManager owner;
    public final String accountJson;
    public final String tag;
    public final boolean forceRefresh;
    public final boolean saveAccount;

    public InitLoginTask(ThirdLoginManager owner, String accountJson, String tag, boolean forceRefresh, boolean saveAccount) {
        this.owner = owner;
        this.accountJson = accountJson;
        this.tag = tag;
        this.forceRefresh = forceRefresh;
        this.saveAccount = saveAccount;
    }

    @Override
    public final void run() {
        try {
            // owner.initResult must hold valid JSON. A parse error goes to the catch and is only
            // logged.
            JSONObject loginResult = new JSONObject(this.owner.initResult);
            JSONObject userInfo = new JSONObject(accountJson);

            String account = userInfo.optString("account");
            String userName = userInfo.optString("username");
            String token = userInfo.optString("accessToken");
            String type = userInfo.optString("type");

            // Both account and accessToken must be non-empty. For example,
            // {"account":"a","accessToken":""} only logs an error and leaves initResult unchanged.
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
                loginResult.put("account", account);
                loginResult.put("userName", userName);
                loginResult.put("token", token);
                loginResult.put("userType", type);
                // A missing isBindGoogle is written as 0.
                loginResult.put("isBindGoogle", userInfo.optInt("isBindGoogle"));
                String email = userInfo.optString("bindEmail");
                // bindEmail is written only when non-empty, so an earlier value already in
                // initResult is kept.
                if (!TextUtils.isEmpty(email))
                    loginResult.put("bindEmail", email);

                // initResult is updated before the callbacks so both of them see the merged result.
                owner.initResult = loginResult.toString();
                Map map = NeoUtils.jsonStringToMap(owner.initResult);

                owner.onLoginSuccess(tag, map);
                LoginManager.getInstance().onLoginSuccess(userInfo, forceRefresh, saveAccount);
            } else {
                Logger.error("init login failed account or token is null");
            }
        } catch (Exception e) {
            Logger.log("init login faild:" + e.getMessage());
        }
    }
}
